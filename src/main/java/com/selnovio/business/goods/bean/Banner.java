/*
 * A serializable holder for one carousel banner, keeping its link, picture id, picture URL and
 * title as plain strings.
 */
package com.selnovio.business.goods.bean;

import java.io.Serializable;

/***
 * ==================================================================
 * Description:轮播图
 * <p/>
 * ==================================================================
 */
public class Banner implements Serializable {
    public String link;
    public String pictureId;
    public String pictureUrl;
    public String title;
}
