/*
 * Provides a lazily created singleton with two reformatters that turn date-time strings into
 * "date\ttime" text. An empty or unsplittable input makes either method return "".
 */
package com.selnovio.SellerAssistant.utils;

import com.app.library.utils.StringUtil;

public class DateFormatUtils {

    private static volatile DateFormatUtils mInstance;

    /**
     * Being private, this runs only from getInstance. A second construction, for example through
     * reflection, throws once an instance exists.
     */
    private DateFormatUtils(){
        if(mInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static DateFormatUtils getInstance(){
        // Double-checked locking: the volatile field makes the unlocked first read see a fully
        // built instance, and the lock stops two threads creating one each.
        if (mInstance == null) {
            synchronized (DateFormatUtils.class) {
                if (mInstance == null) {
                    mInstance = new DateFormatUtils();
                }
            }
        }

        return mInstance;
    }

    public String parseTime(String dateTime){
        if(StringUtil.isEmpty(dateTime)){
            return "";
        }

        // Expects date, time and an optional AM/PM part separated by single spaces.
        String [] dtArray = dateTime.split(" ");
        if(StringUtil.isEmpty(dtArray)||dtArray.length<2){
            return "";
        }

        String strDate = dtArray[0];
        String strTime = dtArray[1];

        String dString = "";

        // The slash parts are reordered third-first, with the first and second zero-padded.
        // "3/7/2021 1:05:09 PM" gives "2021-03-07".
        String[] dateArray = strDate.split("/");
        if(!StringUtil.isEmpty(dtArray)){
            dString = dString + dateArray[2];
            if(dateArray[0].length() == 1){
                dString = dString + "-" + "0" + dateArray[0];
            } else {
                dString = dString + "-" + dateArray[0];
            }
            if(dateArray[1].length() == 1){
                dString = dString + "-" + "0" + dateArray[1];
            } else {
                dString = dString + "-" + dateArray[1];
            }
        }

        if(dtArray.length == 3){
            if("PM".equals(dtArray[2])){
                String [] timeArrays = strTime.split(":");
                if(!StringUtil.isEmpty(dtArray)&&dtArray.length>=2){
                    // Hour h becomes h % 12 + 12, so 1 PM gives 13 and 12 PM stays 12. The time
                    // needs three colon parts here.
                    strTime = String.valueOf(Integer.parseInt(timeArrays[0]) % 12 + 12) + ":" + timeArrays[1] + ":" + timeArrays[2];
                }
            } else if("AM".equals(dtArray[2]) && strTime.startsWith("12:")){
                // 12 AM becomes 00. Other AM hours and times without AM/PM keep their text, so
                // "9:05:00 AM" stays "9:05:00".
                strTime = "00" + strTime.substring(2);
            }
        }

        dString = dString + "\t" + strTime;

        return dString;
    }

    public String parseDate(String date){
        if(StringUtil.isEmpty(date)){
            return "";
        }

        String [] dtArray = date.split("T");
        if(StringUtil.isEmpty(dtArray)||dtArray.length<2){
            return "";
        }

        String strDate = dtArray[0];
        String strTime = dtArray[1];

        // Drops everything from the first dot, so "2021-03-07T13:05:09.123Z" gives
        // "2021-03-07\t13:05:09". Without a dot, any suffix such as Z is kept.
        int idx = strTime.indexOf(".");
        if(idx!=-1){
            strTime = strTime.substring(0,idx);
        }

        String dString = "";
        dString = dString + strDate;

        dString = dString + "\t" + strTime;

        return dString;
    }
}
