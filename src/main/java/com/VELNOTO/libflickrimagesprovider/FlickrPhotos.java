package com.VELNOTO.libflickrimagesprovider;

//******************************************
//** Class Name : FlickrPhotos
//** Package    : com.VELNOTO.libflickrimagesprovider
//** File Name  : FlickrPhotos.java
//** Description: Flickr obtained photos
//******************************************
public class FlickrPhotos  {
	/**
	 * Paging counts are boxed Integers and stay null until set. Nothing here checks that page lies
	 * within pages or that the photo count matches perpage.
	 */
	private Integer iPage;
	private Integer iPages;
	private Integer iPerpage;
	private Integer iTotal;
	private FlickrPhoto[] photos;
	private FlickrStat stat;


    //******************************************
    //** Method Name: getStat
    //** Description: Method to get result (photos) status code
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: FlickrStat
    //******************************************
	public FlickrStat getStat() { return this.stat; }
	public void setStat(FlickrStat value) { this.stat = value; }

	public Integer getPage() { return this.iPage; }
	public void setPage(Integer value) { this.iPage = value; }

	public Integer getPages() { return this.iPages; }
	public void setPages(Integer value) { this.iPages = value; }

	public Integer getPerpage() { return this.iPerpage; }
	public void setPerpage(Integer value) { this.iPerpage = value; }

	/**
	 * The total count is exposed under the name Availables, reading and writing iTotal.
	 */
	public Integer getAvailables() { return this.iTotal; }
	public void setAvailables(Integer value) { this.iTotal = value; }
	
	public FlickrPhoto[] getPhotos() { return this.photos; }
	public void setPhotos(FlickrPhoto[] value) { this.photos = value; }
	

}
