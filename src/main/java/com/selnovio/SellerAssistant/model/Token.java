/*
 * Serializable pair of a token string and a Business user object.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class Token implements Serializable {
    public Business userVO;
    public String token;

}
