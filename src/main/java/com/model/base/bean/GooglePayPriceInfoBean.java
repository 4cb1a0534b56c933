package com.model.base.bean;

/**
 * Price of a product as the billing layer reports it (JSON).
 */
public class GooglePayPriceInfoBean {
    public String price;
    public String priceCountryApiType;
    public Double priceNumber;
}
