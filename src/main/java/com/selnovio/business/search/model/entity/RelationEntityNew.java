/*
 * Same grouping as RelationEntity, but the order is an OrderNewEntity.
 */
package com.selnovio.business.search.model.entity;

public class RelationEntityNew {

    public OrderNewEntity orderNewEntity;

    public DoctorEntity doctorEntity;

    public SalesmanEntity salesmanEntity;
}
