package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovio.SellerAssistant.activity.LoginActivity;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.manager.GuideManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** The ways into the screens, and the looks into their views, that the test classes share. */
class Screens {

    /** Fills in LoginActivity (the guide already seen) and taps 登录. */
    static LoginActivity login(String user, String password) {
        GuideManager.getInstance().saveUseRecord(RuntimeEnvironment.getApplication(), true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_username)).setText(user);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    /** Logs in through LoginActivity and opens the MainActivity it starts; beforeMain (if any) runs in between. */
    static MainActivity loginToMain(String account, Runnable beforeMain) throws Exception {
        Intent main = next(login(account, "123456"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        if (beforeMain != null) beforeMain.run();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The main screen of the signed-in session, its agreement accepted. */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        agree();
        return main;
    }

    /** Accepts the service agreement that the main screen shows, if it shows one. */
    static void agree() {
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.findViewById(R.id.sb_confirm) != null) {
            agreement.findViewById(R.id.sb_confirm).performClick();
        }
    }

    /** The class of the activity started next, or null. */
    static String startedFrom(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The next activity started, once there is one. */
    static Intent next(Activity activity) throws Exception {
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity of that class that `from` started, once it has (others it started are passed over). */
    static Intent started(Activity from, Class<?> to) throws Exception {
        Intent[] found = new Intent[1];
        ServerRule.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && to.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The intent that an open(...) method builds, caught instead of started. */
    static Intent caught(Consumer<Context> open) {
        final Intent[] started = new Intent[1];
        open.accept(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        });
        assertNotNull(started[0]);
        return started[0];
    }

    static Intent intent(Context context, Class<?> screen, Bundle extras) {
        Intent intent = new Intent(context, screen);
        intent.putExtras(extras);
        return intent;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The dialog shown under tag, open when the screen is rebuilt as on a turn, has closed after it. */
    static void closedWhenRebuilt(ActivityController<? extends FragmentActivity> screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag(tag));
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(tag));
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** How many items of a flexible list are of that type. */
    static int countOf(FlexibleAdapter<?> adapter, Class<?> type) {
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) n++;
        }
        return n;
    }

    /** Row `position` of a list, created and bound as the list would show it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Lays the list out on a phone-sized area and gives the row view at that position (null if not shown). */
    static View shownRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The first view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static View firstOfType(View root, Class<?> type) {
        return first(root, type::isInstance);
    }

    /** The first view under root, root itself included, that `which` accepts, or null. */
    static View first(View root, Predicate<View> which) {
        if (which.test(root)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The control target under root, checked to show as a phone shows it: on a 360dp-wide screen
     * it has a size and a visible word in it.
     */
    static View shown(View root, View target) {
        if (!root.isLaidOut()) {
            int width = (int) (360 * root.getResources().getDisplayMetrics().density);
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        assertTrue("no size: " + target, target.getWidth() > 0 && target.getHeight() > 0);
        assertNotNull("no word: " + target, first(target, v -> v instanceof TextView && v.getWidth() > 0
                && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0));
        return target;
    }
}
