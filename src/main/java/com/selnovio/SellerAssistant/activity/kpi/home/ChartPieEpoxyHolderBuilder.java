/*
 * Fluent builder contract for the pie-chart model, whose setters configure the layout, four
 * lifecycle listeners typed to ChartPieEpoxyHolder_ and ChartPieHolder, two PerProportionBean
 * lists, an Epoxy id and a span override. Every method returns the builder so that calls chain.
 */
package com.selnovio.SellerAssistant.activity.kpi.home;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean;

import java.util.List;

public interface ChartPieEpoxyHolderBuilder {
    /**
     * @param layoutRes The layout resource ID of the layout for this model.
     */
    ChartPieEpoxyHolderBuilder layout(int layoutRes);

    ChartPieEpoxyHolderBuilder onBind(
            OnModelBoundListener<ChartPieEpoxyHolder_, ChartPieHolder> onModelBoundListener);

    ChartPieEpoxyHolderBuilder onUnbind(
            OnModelUnboundListener<ChartPieEpoxyHolder_, ChartPieHolder> onModelUnboundListener);

    ChartPieEpoxyHolderBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ChartPieEpoxyHolder_, ChartPieHolder> onModelVisibilityStateChangedListener);

    ChartPieEpoxyHolderBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ChartPieEpoxyHolder_, ChartPieHolder> onModelVisibilityChangedListener);

    /**
     * The department list and the address list are set separately; each is a List of
     * PerProportionBean entries, one list per breakdown.
     */
    ChartPieEpoxyHolderBuilder docDepartmentProportion(List<PerProportionBean> docDepartmentProportion);

    ChartPieEpoxyHolderBuilder docAddressProportion(List<PerProportionBean> docAddressProportion);

    /**
     * The id overloads accept a long, several numbers, two longs, one or more strings, or a string
     * with a long as the model's identity.
     */
    ChartPieEpoxyHolderBuilder id(long id);

    ChartPieEpoxyHolderBuilder id(Number... ids);

    ChartPieEpoxyHolderBuilder id(long id1, long id2);

    ChartPieEpoxyHolderBuilder id(CharSequence key);

    ChartPieEpoxyHolderBuilder id(CharSequence key1, CharSequence... key2);

    ChartPieEpoxyHolderBuilder id(CharSequence key, long id);

    /**
     * Supplies a callback that decides how many grid spans this model occupies.
     */
    ChartPieEpoxyHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
