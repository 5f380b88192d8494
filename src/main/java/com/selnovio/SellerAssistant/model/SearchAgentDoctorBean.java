package com.selnovio.SellerAssistant.model;

/**
 * Page of doctors from doctorAgent/SearchAgentDoctor (the older doctor search of
 * AgentAddProductsActivity). The screen reads nothing from it, so it declares no fields.
 */
public class SearchAgentDoctorBean {
}
