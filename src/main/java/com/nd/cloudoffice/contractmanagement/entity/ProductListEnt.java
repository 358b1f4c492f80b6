/*
 * Serializable product line whose getters partly derive their values instead of returning raw
 * fields. The total is price × effective quantity rounded to two places. The discount is price ÷
 * tag price. The cover is the path of the first attached image, and the warranty date is
 * round-tripped through the pattern yyyy-MM-dd. A stored quantity of 0 reads as 1, and
 * minusEditCount/plusEditCount step the raw quantity. ProAttachBean describes each attached file.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ProductListEnt implements Serializable {
    private long id;
    private long productId;
    /**
     * 产品名称
     */
    private String sproName;

    /**
     * 产品图片
     */
    private String sproCovers;
    /**
     * 销售单价
     */
    private double dproPrice;

    /**
     * 折扣
     */
    private double dproDiscount;

    /**
     * 标签价格
     */
    private double lpriceTag;
    
    /**
     * 数量
     */
    private int iproNum;
    
    /**
     * 库存保质
     */
    private long lkeepTime;

    /**
     * 总计
     */
    private double dallPrice;

    /**
     * 质保期
     */
    private String dwarrantyDate;

    private String lcostPrice;//成本
    private boolean isSelected;//是否选中
    private List<ProAttachBean> images;
    private boolean isEdited;

    public ProductListEnt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Computed fresh on each call from dproPrice and getIproNum(), so a stored quantity of 0
     * counts as 1; the dallPrice field is not consulted. Example: price 19.99 with quantity 3
     * gives 59.97 after HALF_UP rounding to two places. If the product is NaN or infinite, the
     * BigDecimal constructor throws and the method returns 0.
     */
    public double getDallPrice() {
        double price = 0;
        try {
            price = new BigDecimal(dproPrice * getIproNum()).setScale(2,RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
        }
        return price;
    }
    
    public void setDallPrice(double dallPrice)
    {
        this.dallPrice= dallPrice;
    }
    
	/**
	 * Derived as dproPrice ÷ lpriceTag, rounded HALF_UP to two places; the stored dproDiscount is
	 * not read. Example: 80 ÷ 100 gives 0.8. A tag price of 0 makes the quotient infinite or NaN,
	 * the BigDecimal constructor throws, and the method returns the default 1.
	 */
	public double getDproDiscount() {
        double discount = 1;
	    try {
            discount = new BigDecimal(dproPrice / lpriceTag).setScale(2,RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
        }
	    return discount;
	}
    public void setDproDiscount(double dproDiscount)
    {
        this.dproDiscount = dproDiscount;
    }
	public double getDproPrice()
	{
		return dproPrice;
	}
	/**
	 * Parses the field with yyyy-MM-dd, formats it back with the same pattern and stores the
	 * result in the field. If either Helper call throws, the stack trace is printed and the field
	 * is returned unchanged.
	 */
	public String getDwarrantyDate()
	{
	    try {
            dwarrantyDate = Helper.date2String(Helper.string2Date(dwarrantyDate,"yyyy-MM-dd"),"yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
		return dwarrantyDate;
	}
	public long getId() {
		return id;
	}
	public List<ProAttachBean> getImages() {
		return images;
	}
	
	/**
	 * A stored 0 is reported as 1, so an untouched line counts as one unit; negative values pass
	 * through unchanged.
	 */
	public int getIproNum() {
		return iproNum == 0 ? 1 : iproNum;
	}
	
	public String getLcostPrice() {
		return lcostPrice;
	}
	public long getLkeepTime() {
		return lkeepTime;
	}
	public double getLpriceTag() {
		return lpriceTag;
	}
	public long getProductId() {
		return productId;
	}
	/**
	 * Overwrites sproCovers on every call: with the spath of the first image when
	 * Utils.notEmpty(images) holds, otherwise with "". A value given to setSproCovers is therefore
	 * replaced by the next read.
	 */
	public String getSproCovers() {
	  if(Utils.notEmpty(images)){
	      sproCovers = images.get(0).getSpath();
	  }else{
	      sproCovers = "";
	  }
	  
		return sproCovers;
	}
	public String getSproName() {
		return sproName;
	}
	
	public boolean isEdited() {
        return isEdited;
    }
	
	public boolean isSelected() {
		return isSelected;
	}
	
	/**
	 * Steps the raw quantity down while it is above 1 and otherwise sets it to 0. Example: 3
	 * becomes 2, and 1 becomes 0, which getIproNum still reports as 1.
	 */
	public void minusEditCount(){
		if(iproNum>1){
			iproNum--;
		}else{
			iproNum = 0;
		}
	}
	
	/**
	 * Increments the raw field, so a stored 0 (reported as 1) becomes 1 and reads the same as
	 * before.
	 */
	public void plusEditCount()
	{
		iproNum++;
	}
	
	public void setDproPrice(double dproPrice)
	{
		this.dproPrice = dproPrice;
	}
	public void setDwarrantyDate(String dwarrantyDate)
	{
		this.dwarrantyDate = dwarrantyDate;
	}
	
	public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }
	
	public void setId(long id) {
		this.id = id;
	}
	
	public void setImages(List<ProAttachBean> images) {
		this.images = images;
	}
	
	public void setIproNum(int iproNum) {
		this.iproNum = iproNum;
		
	}
	
	public void setLcostPrice(String lcostPrice) {
		this.lcostPrice = lcostPrice;
	}
	
	public void setLkeepTime(long lkeepTime) {
		this.lkeepTime = lkeepTime;
	}
	
	public void setLpriceTag(double lpriceTag)
	{
		this.lpriceTag = lpriceTag;
	}
	
	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public void setSproCovers(String sproCovers) {
	    
		this.sproCovers = sproCovers;
	}
	
	public void setSproName(String sproName) {
		this.sproName = sproName;
	}

    /**
     * One file attached to a product. getSproCovers uses the spath of the first entry in the list.
     */
    public static class ProAttachBean implements Serializable {
	    private long attachId;
	    private long productId;//产品编号
	    private String sext;//文件扩展名
	    private String sfileName;//文件名称
	    private String spath;//文件路径
	    private String ssize;//文件大小
	    private String stype;//文件类型
	    public ProAttachBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        }
	    public long getAttachId() {
        return attachId;
        }
	    public long getProductId() {
        return productId;
        }
	    public String getSext() {
        return sext;
        }
	    public String getSfileName() {
        return sfileName;
        }
	    public String getSpath() {
        return spath;
        }
	    public String getSsize() {
        return ssize;
        }
	    public String getStype() {
        return stype;
        }
	    public void setAttachId(long attachId) {
        this.attachId = attachId;
        }
	    public void setProductId(long productId) {
        this.productId = productId;
        }
	    public void setSext(String sext) {
        this.sext = sext;
        }
	    public void setSfileName(String sfileName) {
        this.sfileName = sfileName;
        }
	    public void setSpath(String spath) {
        this.spath = spath;
        }
	    public void setSsize(String ssize) {
        this.ssize = ssize;
        }
	    public void setStype(String stype) {
        this.stype = stype;
        }
	}
}
