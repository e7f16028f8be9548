/*
 * Holds one feedback count for a source on a given log date and product, keyed by source type and
 * identifier. id, productId, sourceType and sourceName can be set only through the full
 * constructor, while logDate, sourceIdentifier and feedbackCount also have setters.
 */
package com.torvarex.bigdata.haiheservice.bean;

public class SenSourceFacet {
	private	Integer id ;		 
    private 	Integer	logDate ;	   
    private Integer		 productId ;  
    private Integer		 sourceType ;
    private String  sourceIdentifier;
    private	String    sourceName ;  
    private Integer	feedbackCount ;


    /**
     * Leaves every field null; after this, only logDate, sourceIdentifier and feedbackCount can be
     * filled in.
     */
    public SenSourceFacet() {}

    public SenSourceFacet(
	    Integer id ,	
	    Integer	logDate , 
	    Integer	productId ,
	    Integer	sourceType ,
	    String	sourceIdentifier ,
	    String	sourceName ,
	    Integer	feedbackCount )

	    {
    	this.id = id ;		 
        this.logDate = logDate ;	   
        this.productId = productId ;  
        this.sourceType = sourceType ;
        this.sourceIdentifier = sourceIdentifier;
        this.sourceName = sourceName ;  
        this.feedbackCount = feedbackCount ;
	    }

    public Integer getId(){
	 return id ;
    }
    
    public Integer getLogDate() {    
    	return logDate;	  
    }
    
    public Integer getProductId(){
	 return productId ;
    }
    
    public Integer getSourceType(){
		 return sourceType ;
	    }
	    
    public String getSourceName(){
		 return sourceName ;
	    }
    /**
     * The bean property exposed here is feedbackCount, matching setFeedbackCount.
     */
    public Integer getfeedbackCount(){
    	return feedbackCount ;
   }
    public void setFeedbackCount(Integer feedbackCount){
	
        this.feedbackCount = feedbackCount ;
    }
	public String getSourceIdentifier() {
		return sourceIdentifier;
	}
	public void setSourceIdentifier(String sourceIdentifier) {
		this.sourceIdentifier = sourceIdentifier;
	}
	public void setLogDate(Integer logDate) {
		this.logDate = logDate;
	}   
    
}
