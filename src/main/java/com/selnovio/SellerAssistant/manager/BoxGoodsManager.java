/*
 * Copies a cabinet goods record into a BoxDetailBean, field by field. Most string fields are
 * copied only when non-empty, so the target keeps its own defaults for missing values. The nested
 * goods fields are read only when the goods DTO is present, while counts and states are copied
 * unconditionally.
 */
package com.selnovio.SellerAssistant.manager;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.model.MachineGoodsInfoNewBean;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;

/**
 * 货柜商品管理类
 */
public class BoxGoodsManager {
    /**
     * The bean must not be null, because its getters are called on it directly.
     */
    public static BoxDetailBean convertGoodsInfoToBoxDetailBean(MachineGoodsInfoNewBean bean) {
        BoxDetailBean boxDetailBean = new BoxDetailBean();
        if(!StringUtil.isEmpty(bean.getBoxId())) {
            boxDetailBean.setBoxId(bean.getBoxId());
        }

        if(bean.getGoodsDTO() != null) {
            if (!StringUtil.isEmpty(bean.getGoodsDTO().getGoodsId())) {
                boxDetailBean.setBizGoodsId(bean.getGoodsDTO().getGoodsId());
            }

            if (!StringUtil.isEmpty(bean.getGoodsDTO().getConsultFee())) {
                boxDetailBean.setConsultFee(bean.getGoodsDTO().getConsultFee());
            }

            if (!StringUtil.isEmpty(bean.getGoodsDTO().getErpNumber())) {
                boxDetailBean.setErpNumber(bean.getGoodsDTO().getErpNumber());
            }

            if (!StringUtil.isEmpty(bean.getGoodsDTO().getBrand())) {
                boxDetailBean.setGoodsBrand(bean.getGoodsDTO().getBrand());
            }

            // Both image fields first take the mini image and are then overwritten by the title
            // image when that is non-empty, so the title image wins. With miniImg "a" and titleImg
            // "b", both fields end up "b"; with an empty titleImg, both stay "a".
            if (!StringUtil.isEmpty(bean.getGoodsDTO().getMiniImg())) {
                boxDetailBean.setGoodsImg(bean.getGoodsDTO().getMiniImg());
                boxDetailBean.setTitleImg(bean.getGoodsDTO().getMiniImg());
            }

            if (!StringUtil.isEmpty(bean.getGoodsDTO().getTitleImg())) {
                boxDetailBean.setGoodsImg(bean.getGoodsDTO().getTitleImg());
                boxDetailBean.setTitleImg(bean.getGoodsDTO().getTitleImg());
            }

            if (!StringUtil.isEmpty(bean.getGoodsDTO().getName())) {
                boxDetailBean.setGoodsName(bean.getGoodsDTO().getName());
            }

            if (!StringUtil.isEmpty(bean.getGoodsDTO().getSpec())) {
                boxDetailBean.setSpec(bean.getGoodsDTO().getSpec());
            }

            // The goods state is copied whether or not the other goods fields are empty, but only
            // inside the DTO null check.
            boxDetailBean.setGoodsSate(bean.getGoodsDTO().getGoodsState());
        }
        if(!StringUtil.isEmpty(bean.getBoxNumber())) {
            boxDetailBean.setBoxNumber(bean.getBoxNumber());
        }

        if(!StringUtil.isEmpty(bean.getDetailId())) {
            boxDetailBean.setDetailId(bean.getDetailId());
        }

        if(!StringUtil.isEmpty(bean.getDiscountPrice())) {
            // The discount price arrives as a string and is parsed here. A non-numeric value makes
            // Double.parseDouble throw NumberFormatException out of this method.
            boxDetailBean.setDiscountPrice(Double.parseDouble(bean.getDiscountPrice()));
        }

        if(!StringUtil.isEmpty(bean.getGoodsCode())) {
            boxDetailBean.setGoodsCode(bean.getGoodsCode());
        }

        boxDetailBean.setMaxCount(bean.getMaxCount());
        // realCount and stock both take the record's stock value.
        boxDetailBean.setRealCount(bean.getStock());
        boxDetailBean.setState(bean.getState());
        boxDetailBean.setStock(bean.getStock());
        boxDetailBean.setTakeCount(bean.getTakeCount());
        return boxDetailBean;
    }
}
