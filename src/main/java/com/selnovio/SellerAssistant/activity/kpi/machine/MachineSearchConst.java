/*
 * Shared int codes for query type (machine or consultant) and scope (personal or team); query
 * values double as tab positions.
 */
package com.selnovio.SellerAssistant.activity.kpi.machine;

public class MachineSearchConst {

    // 按机器查还是按咨询师查
    public static final int QUERY_TYPE_MACHINE = 0;
    public static final int QUERY_TYPE_CONSULTANT = 1;

    // 按个人还是按团队查
    public static final int SPECIES_TYPE_PERSONAL = 0;
    public static final int SPECIES_TYPE_TEAM = 1;

}
