/*
 * Groups an order, a doctor and a salesman into one relation record.
 */
package com.selnovio.business.search.model.entity;

public class RelationEntity {

    public OrderEntity orderEntity;

    public DoctorEntity doctorEntity;

    public SalesmanEntity salesmanEntity;
}
