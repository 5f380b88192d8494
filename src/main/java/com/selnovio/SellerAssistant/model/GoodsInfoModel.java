/*
 * Turns one goods record into an ordered list of label and value pairs. The single static method
 * checks each field in a fixed order, adds an entry only when that field is present, always adds
 * the prescription entry, and then appends the record's own category properties, so the output
 * order is the order of the checks below.
 */
package com.selnovio.SellerAssistant.model;

import com.app.library.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class GoodsInfoModel {

    /**
     * goodsInfo must not be null, since its getters are called with no check; the result is a new
     * LinkedList that is never null and holds fresh entry objects. Example: an empty ERP number, a
     * name with nameType 1, isRx 0, validTime 0 and all other fields empty give two entries, the
     * 商品名称 name entry and then the 非处方药 entry, followed by any extra properties.
     */
    public static List<MachineGoodsInfoNewBean.CatePropVOList> getGoodsPropertyInfo(MachineGoodsInfoNewBean.GoodsDto goodsInfo){
        List<MachineGoodsInfoNewBean.CatePropVOList> catePropVOList = new LinkedList<>();
        if (!StringUtil.isEmpty(goodsInfo.getErpNumber())){
            MachineGoodsInfoNewBean.CatePropVOList erpNumber = new MachineGoodsInfoNewBean.CatePropVOList();
            erpNumber.setPropName("ERP编号");
            erpNumber.setPropValue(goodsInfo.getErpNumber());
            catePropVOList.add(erpNumber);
        }
        if (!StringUtil.isEmpty(goodsInfo.getName())){
            MachineGoodsInfoNewBean.CatePropVOList name = new MachineGoodsInfoNewBean.CatePropVOList();
            name.setPropName(goodsInfo.getName());
            // nameType 1 picks the first label; any other value, including 0, picks the second, so
            // unknown codes fall into the second label.
            if (goodsInfo.getNameType() ==  1){
                name.setPropName("商品名称");
            }else{
                name.setPropName("通用名称");
            }

            name.setPropValue(goodsInfo.getName());
            catePropVOList.add(name);
        }
        if (!StringUtil.isEmpty(goodsInfo.getBrand())){
            MachineGoodsInfoNewBean.CatePropVOList brand = new MachineGoodsInfoNewBean.CatePropVOList();
            brand.setPropName("品牌名称");
            brand.setPropValue(goodsInfo.getBrand());
            catePropVOList.add(brand);
        }
        if (!StringUtil.isEmpty(goodsInfo.getSpec())){
            MachineGoodsInfoNewBean.CatePropVOList spec = new MachineGoodsInfoNewBean.CatePropVOList();
            spec.setPropName("包装规格");
            spec.setPropValue(goodsInfo.getSpec());
            catePropVOList.add(spec);
        }
        if (!StringUtil.isEmpty(goodsInfo.getManufacturer())){
            MachineGoodsInfoNewBean.CatePropVOList manufacturer = new MachineGoodsInfoNewBean.CatePropVOList();
            manufacturer.setPropName("生产厂家");
            manufacturer.setPropValue(goodsInfo.getManufacturer());
            catePropVOList.add(manufacturer);
        }
        if (!StringUtil.isEmpty(goodsInfo.getMinUnit())){
            MachineGoodsInfoNewBean.CatePropVOList MinUnit = new MachineGoodsInfoNewBean.CatePropVOList();
            MinUnit.setPropName("最小单元规格");
            MinUnit.setPropValue(goodsInfo.getMinUnit());
            catePropVOList.add(MinUnit);
        }
        if (!StringUtil.isEmpty(goodsInfo.getApprovalNo())){
            MachineGoodsInfoNewBean.CatePropVOList approvalNo = new MachineGoodsInfoNewBean.CatePropVOList();
            approvalNo.setPropName("批文编号");
            approvalNo.setPropValue(goodsInfo.getApprovalNo());
            catePropVOList.add(approvalNo);
        }
        // The prescription entry is added on every call: isRx 1 gives the first value, and any
        // other number, 0 or otherwise, gives the second.
        if (goodsInfo.getIsRx() == 1){
            MachineGoodsInfoNewBean.CatePropVOList isRx = new MachineGoodsInfoNewBean.CatePropVOList();
            isRx.setPropName("是否处方药");
            isRx.setPropValue("处方药");
            catePropVOList.add(isRx);
        }else{
            MachineGoodsInfoNewBean.CatePropVOList isRx = new MachineGoodsInfoNewBean.CatePropVOList();
            isRx.setPropName("是否处方药");
            isRx.setPropValue("非处方药");
            catePropVOList.add(isRx);
        }

        if (!StringUtil.isEmpty(goodsInfo.getIndicatio())){
            //适用范围
            MachineGoodsInfoNewBean.CatePropVOList indicatio = new MachineGoodsInfoNewBean.CatePropVOList();
            indicatio.setPropName("适用范围");
            indicatio.setPropValue(goodsInfo.getIndicatio());
            catePropVOList.add(indicatio);
        }
        if (!StringUtil.isEmpty(goodsInfo.getMeter())){
            //用法剂量
            MachineGoodsInfoNewBean.CatePropVOList meter = new MachineGoodsInfoNewBean.CatePropVOList();
            meter.setPropName("用法剂量");
            meter.setPropValue(goodsInfo.getMeter());
            catePropVOList.add(meter);
        }
        if (!StringUtil.isEmpty(goodsInfo.getTaboo())){
            //禁忌
            MachineGoodsInfoNewBean.CatePropVOList taboo = new MachineGoodsInfoNewBean.CatePropVOList();
            taboo.setPropName("禁忌");
            taboo.setPropValue(goodsInfo.getTaboo());
            catePropVOList.add(taboo);
        }
        // Zero means no entry; any other value, negative included, is joined with the suffix, so
        // 24 gives "24个月".
        if (goodsInfo.getValidTime() != 0){
            MachineGoodsInfoNewBean.CatePropVOList validTime = new MachineGoodsInfoNewBean.CatePropVOList();
            validTime.setPropName("有效期");
            validTime.setPropValue(goodsInfo.getValidTime()+"个月");
            catePropVOList.add(validTime);
        }
        // Extra properties go last, after all fixed fields, in the list's own order.
        if (!StringUtil.isEmpty(goodsInfo.getCatePropVOList())){
            for (MachineGoodsInfoNewBean.CatePropVOList item : goodsInfo.getCatePropVOList()){
                // Entries missing either a name or a value are skipped, so no row is produced with
                // one side empty.
                if (!StringUtil.isEmpty(item.getPropName()) && !StringUtil.isEmpty(item.getPropValue())){
                    // Copies each kept entry into a new object, so the returned list shares no
                    // elements with goodsInfo's list and edits to one leave the other alone.
                    MachineGoodsInfoNewBean.CatePropVOList list = new MachineGoodsInfoNewBean.CatePropVOList();
                    list.setPropName(item.getPropName());
                    list.setPropValue(item.getPropValue());
                    catePropVOList.add(list);
                }
            }
        }
        return catePropVOList;
    }


}
