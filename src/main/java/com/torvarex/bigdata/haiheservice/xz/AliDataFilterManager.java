/*
 * Loads two line lists, content filters and district filters, from config/contentfilter.txt and
 * config/districtfilter.txt under the classpath root into one shared instance. Callers run the
 * static init, then read the lists through getInstance and the getters. Before init, both lists
 * are empty. Each line of a file becomes one entry, unchanged.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.torvarex.bigdata.haiheservice.util.ConfigureUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AliDataFilterManager {
	
	
	private static Logger logger = LogManager.getLogger(AliDataFilterManager.class);
	
	private static AliDataFilterManager manager = new AliDataFilterManager();
	
	
	public static AliDataFilterManager getInstance(){
		return manager;
	}
	/**
	 * Synchronized so that concurrent calls run one at a time. The lists are appended to and never
	 * cleared, so a second call adds every line again.
	 */
	public static synchronized void init(){
		manager.initFilter();
	}
	
	private List<String> contentFilterStrList = new ArrayList<String>();
	
	private List<String> districtFilterStrList = new ArrayList<String>();
	
	private AliDataFilterManager(){
		
	}
	
	 
	/**
	 * Gives an empty list for an empty path or a missing file. If reading fails partway, the error
	 * is logged and the lines read so far are returned.
	 */
	private List<String> fileReader(String filePath){
		List<String> list = new ArrayList<String>();
		if (!StringUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				try (FileReader fr = new FileReader(file); BufferedReader br = new BufferedReader(fr)) {
					String line = null;
						while ((line = br.readLine()) != null) {
							list.add(line);
						}
				} catch (Exception e) {
					logger.error("fileReader error", e);
				}
			}
		}
		return list;
		
	}

	/**
	 * Returns the live field, so changes made by a caller show in later reads.
	 */
	public List<String> getContentFilterStrList() {
		return contentFilterStrList;
	}

	public List<String> getDistrictFilterStrList() {
		return districtFilterStrList;
	}
	
	private void initContentFilter(){
		 // The classpath root URL is turned into a URI and then a File, so getPath yields a
		 // file-system path to which config and the file name are appended.
		 this.contentFilterStrList.addAll(fileReader(new File(URI.create(ConfigureUtils.class.getResource("/").toString())).getPath() 
				 + File.separator + "config" + File.separator + "contentfilter.txt"));
		 logger.info("loaded contentfilter.txt size=" + this.contentFilterStrList.size());
		
	}
	
	private void initDistrictfilter(){
		this.districtFilterStrList.addAll((fileReader(new File(URI.create(ConfigureUtils.class.getResource("/").toString())).getPath() 
				 + File.separator + "config" + File.separator + "districtfilter.txt")));
		logger.info("loaded districtfilter.txt size=" + this.districtFilterStrList.size());
		
	}
	
	private void initFilter(){
		initContentFilter();
		initDistrictfilter();
	}
}
