/*
 * Holds one product with a chosen sku, carrying display data (pictures, prices, praise and sale
 * flags) and cart data (count, display index, checked state). Identity is the productId and sku
 * pair: equals and hashCode use only those two fields. Two beans that differ in price or count but
 * share both are therefore equal, and a HashSet keeps just one of them. Prices and counts stay
 * strings exactly as set.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息
 */
public class MallBean implements Serializable{
    private static final long serialVersionUID = 7925468896592211849L;
    
    /**
     * id and productSkuId take no part in equals or hashCode.
     */
    private String id;
    private String productId;
    private String pictureUrl;
    private List<String> pictureUrlList; // 商品图片列表
    private String praiseNumber; // 点赞数
    private boolean praise; // 点赞
    private boolean limited; // 限购
    private boolean presell; // 预售
    private boolean exclusive; // 独家专属
    private String title;
    private String introduction;
    private String imgUrl; // 规格图片
    /**
     * Count kept as a string; nothing here parses it or ties it to soldNumber.
     */
    private String number;
    private String price;
    private String presellPrice; //预售价
    private String originalPrice; // 预售原价
    private String soldNumber;
    private String skuDescription; //规格
    private String productSkuId;
    private String sku;

    private String index; // 表示在购物车中显示的第几个商品
    /**
     * Starts true, so a new bean counts as selected until setChecked(false) is called.
     */
    private boolean Checked = true; // 在购物车中，被选中结算
    
    /**
     * Leaves productId and sku null; both must be set before equals is called on this bean.
     */
    public MallBean(){}
    
    /**
     * Sets just the identity fields, enough for a lookup such as cart.contains(new MallBean("p1",
     * "red")).
     */
    public MallBean(String productId, String sku){
        this.productId = productId;
        this.sku = sku;
    }

    /**
     * Declared after the constructors; starId defaults to 0 and, like starName, is ignored by
     * equals.
     */
    private int starId;//明星ID
    private String starName;//明星名字

    // 若productId和sku相同则返回true
    @Override
    public boolean equals(Object o) {
        // instanceof also fails for null, so equals(null) returns false.
        if (!(o instanceof MallBean)) {
            return false;
        }
        // this.productId and this.sku must be non-null, while the other bean's may be null; e.g.
        // ("p1","red") equals ("p1","red") but not ("p1","blue").
        if (this.productId.equals(((MallBean)o).getProductId()) && this.sku.equals(((MallBean)o).getSku())){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null-safe and built from the same two fields as equals, so equal beans share a hash;
        // e.g. productId "a" (hash 97) with a null sku gives 31*97 + 0 = 3007.
        int result = productId == null ? 0 : productId.hashCode();
        return 31 * result + (sku == null ? 0 : sku.hashCode());
    }

    public String getId() {
		return id;
	}

	public String getImgUrl() {
        return imgUrl;
    }

    public String getIndex() {
        return index;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNumber() {
		return number;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPictureUrl() {
        return pictureUrl;
    }
	
    public List<String> getPictureUrlList() {
		return pictureUrlList;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public String getPresellPrice() {
		return presellPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getProductId() {
        return productId;
    }

    public String getProductSkuId() {
		return productSkuId;
	}

	public String getSku() {
        return sku;
    }

    public String getSkuDescription() {
        return skuDescription;
    }

    public String getSoldNumber() {
		return soldNumber;
	}

    public int getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public String  getTitle() {
        return title;
    }

    /**
     * The field is named Checked, but the accessors are isChecked and setChecked, so bean tools
     * see the property as checked.
     */
    public boolean isChecked() {
        return Checked;
    }

    public boolean isExclusive() {
		return exclusive;
	}

    public boolean isLimited() {
		return limited;
	}

	public boolean isPraise() {
		return praise;
	}

	public boolean isPresell() {
		return presell;
	}

	public void setChecked(boolean isChecked){
        this.Checked = isChecked;
    }

    public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

    public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLimited(boolean limited) {
		this.limited = limited;
	}

    public void setNumber(String number) {
		this.number = number;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public void setPresell(boolean presell) {
		this.presell = presell;
	}

	public void setPresellPrice(String presellPrice) {
		this.presellPrice = presellPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductSkuId(String productSkuId) {
		this.productSkuId = productSkuId;
	}

	public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuDescription(String skuDescription) {
        this.skuDescription = skuDescription;
    }

    public void setSoldNumber(String soldNumber) {
		this.soldNumber = soldNumber;
	}

    public void setStarId(int starId) {
        this.starId = starId;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
