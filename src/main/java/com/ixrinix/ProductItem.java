/*
 * Plain holder for one product in the goods list. ProductListNetworkCallback fills it from the
 * server XML, and ProductItemClickListener copies it into an Intent. Every field, including the
 * counts and the price, keeps the raw response string, so callers parse any numbers themselves.
 */
package com.ixrinix;

public class ProductItem {
    /** 商品名称 */
    private String name;
    /** 数量 */
    private String remain;
    /** 价格 */
    private String price;
    /** 预览图 */
    private String icon;
    /** 商品备注 */
    private String memo;
    /** 商品id */
    private String id;
    /** 售出数量 */
    private String sale;

    public String getId() {
        return id;
    }

    public void setId(String id) { this.id = id; }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stock count as the raw string from the response; it may be empty or null if the
     * tag was missing.
     */
    public String getRemain() {
        return remain;
}

    public void setRemain(String remain) { this.remain = remain; }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) { this.price = price; }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) { this.sale = sale; }

    /**
     * Calls Object's default, which gives the class name and hash code, not any product field.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) { this.memo = memo; }
}
