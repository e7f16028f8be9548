package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.es.pojo.TermAggBucket;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.RegionHotEventParams;
import com.torvarex.bigdata.haiheservice.pojo.RelatedNewsParams;
import com.torvarex.bigdata.haiheservice.service.AreaService;
import com.torvarex.bigdata.haiheservice.service.ConfigService;
import com.torvarex.bigdata.haiheservice.util.TopicKeywordUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/region")
public class RegionController {

    @Resource
    private ConfigService service;

    @Autowired
    private AreaService areaService;

    private static Logger logger = LogManager.getLogger(RegionController.class);

    /**
     * Maps the text before the first "=" of a province.txt line to the text after it. A line like
     * "a=b=c" stores a→b and drops c. getHotTopic and hotNews add the value to the keywords when
     * the request's topicId is a key.
     */
    public final static Map<String, String> provinceMap = new HashMap<>();

    /**
     * In fq mode, a topicId equal to one of these six names makes the first region name the only
     * keyword, skipping the county and area lookups.
     */
    public final static List<String> filterCity;

    static {
        // Each line of province.txt is split on "=" into key and value. A line without "=" is
        // skipped. A missing file leaves the map empty without logging.
        String path = RegionController.class.getResource("/").getPath() + File.separator + "config" + File.separator + "province.txt";
        // The path starts at the classpath root directory, so the file is read only when that root
        // is a real directory on disk.
        File file = new File(path);
        if (file.exists()){
            try{
                try(FileReader reader = new FileReader(file);
                    BufferedReader bufferedReader = new BufferedReader(reader)){

                    String line = null;
                    while ((line = bufferedReader.readLine()) != null){
                        String[] parts = line.split("=");
                        if (parts.length < 2) {
                            continue;
                        }
                        provinceMap.put(parts[0], parts[1]);
                    }
                }
            }catch (Exception e){
                // An IO error mid-file keeps the entries already read, and the remaining lines are
                // lost.
                logger.error("fileReader error", e);
            }
        }

        filterCity = new ArrayList<>();
        filterCity.add("北京");
        filterCity.add("上海");
        filterCity.add("天津");
        filterCity.add("重庆");
        filterCity.add("澳门");
        filterCity.add("香港");
    }

    /**
     * 获取地区热点
     * @param params
     * @return
     */
    @RequestMapping(value = "/getHotTopic", method = RequestMethod.POST)
    public Object getHotTopic(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult){

        // Errors from @Valid binding are answered with params_error, and no keyword is built.
        if (bindResult.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }

        Collection<String> keywords = null;
        List<String> regionNames = params.getRegionNames();
        String province = params.getTopicId();
        String city = null;

        // Both an empty region list and an empty topicId (used as the province) are rejected
        // before any mode is chosen.
        if (regionNames.size() == 0 || StringUtils.isEmpty(province)){
            return CodeResult.failedResultByMsgSource("params_error");
        }

        // Outside fq mode every region name is a keyword, plus the mapped province value if
        // topicId is a key. Example: names [X, Y] with topicId P mapped to Q give [X, Y, Q].
        if(!params.isFq()) {
            keywords = regionNames;
            if (provinceMap.containsKey(province))
                keywords.add(provinceMap.get(province));
        }else {
            // In fq mode only the first region name counts, as the city. The checks run in order:
            // filterCity province, then a non-blank county, then an area lookup by province and
            // city.
            city = regionNames.get(0);
            String county = params.getCountyId();

            if (filterCity.contains(province)){
                keywords = Arrays.asList(city);
            }else if(StringUtils.isNotBlank(province) && StringUtils.isNotBlank(city) && StringUtils.isNotBlank(county)){
                keywords = Arrays.asList(county);
            }else if (StringUtils.isNotBlank(province) && StringUtils.isNotBlank(city)){
                // Area names come first, and getArea is tried only when that list is empty.
                keywords = service.getAreaNames(province, city);
                if (keywords.isEmpty()){
                    keywords = service.getArea(province, city);
                }
            }else {
                // Reached when the city is blank, and the check below then rejects the request.
                keywords = null;
            }

            // Only fq mode can end with no keywords, because the other branch always holds at
            // least one region name.
            if (keywords == null || keywords.isEmpty()){

                return CodeResult.failedResultByMsgSource("params_error");
            }

        }

        // The keywords are copied into a new ArrayList, as they may be a fixed-size Arrays.asList
        // view or any Collection the service returns. Their query string goes in description, and
        // the histogram interval is set to year.
        params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<>(keywords)));
        params.setHistogramInterval("year");
        // The hotTopic view gets the params with esIndex "2" and a cache flag as model entries.
        ModelAndView view = new ModelAndView("/es/basic/hotTopic.do");
        params.setEsIndex("2");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 获取城市的热点新闻
     * @param params
     * @return
     */
    @RequestMapping(value = "/news", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object hotNews(@RequestBody @Validated RegionHotEventParams params, BindingResult result) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // The checks and keyword choice match getHotTopic step for step. The only differences are
        // that no histogram interval is set and the view is hotNews.do.
        Collection<String> keywords = null;
        String city = null;
        List<String> regionNames = params.getRegionNames();
        String province = params.getTopicId();

        if (regionNames.size() == 0 || StringUtils.isEmpty(province)) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        if (!params.isFq()) {
            keywords = regionNames;
            if (provinceMap.containsKey(province))
                keywords.add(provinceMap.get(province));
        } else {
            city = regionNames.get(0);
            String county = params.getCountyId();

            if (filterCity.contains(province)) {
                keywords = Arrays.asList(city);
            } else if (StringUtils.isNotBlank(province) && StringUtils.isNotBlank(city) && StringUtils.isNotBlank(county)) {
                keywords = Arrays.asList(county);
            } else if (StringUtils.isNotBlank(province) && StringUtils.isNotBlank(city)) {
                keywords = service.getAreaNames(province, city);
                if (keywords.isEmpty()){
                    keywords = service.getArea(province, city);
                }
            } else {
                keywords = null;
            }

            if (keywords == null || keywords.isEmpty()) {
                return CodeResult.failedResultByMsgSource("params_error");
            }
        }
        params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<>(keywords)));
        params.setEsIndex("2");
        ModelAndView modelAndView = new ModelAndView("/es/basic/hotNews.do");
        modelAndView.addObject("params", params);
        modelAndView.addObject("cache", true);
        return modelAndView;
    }

    /**
     * 获取相关新闻
     * @param params
     * @param result
     * @return
     */
    @RequestMapping(value = "/relatedNews", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object relatedNew(@RequestBody @Validated RelatedNewsParams params, BindingResult result, HttpServletRequest request) {

        if (result.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Only clusterId, page and size go into the new HotParams. Unlike the region searches, no
        // cache flag is added.
        HotParams hotParams = new HotParams();
        hotParams.setClusterId(params.getClusterId());
        hotParams.setPage(params.getPage());
        hotParams.setSize(params.getSize());
        ModelAndView modelAndView = new ModelAndView("/es/basic/relatedNews.do");
        modelAndView.addObject("params", hotParams);
        return modelAndView;
    }

    /**
     * 获取新闻详情
     * @param params
     * @param bindResult
     * @param request
     * @return
     */
    @RequestMapping(value = "/newsDetail", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object newsDetail(@RequestBody @Validated HotNewsDetailParams params, BindingResult bindResult, HttpServletRequest request){

        if (bindResult.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }

        // Reads the request attribute "user" and passes it to the view unchanged, so it is null
        // when the attribute is absent.
        User user = (User) request.getAttribute("user");

        HotParams hotParams = new HotParams();
        // setId can throw NumberFormatException for a docId that is not numeric, and that case is
        // answered with params_error instead of an error response.
        try {
            hotParams.setId(params.getDocId());
        }catch (NumberFormatException e){
            return CodeResult.failedResultByMsgSource("params_error");
        }


        ModelAndView view = new ModelAndView("/es/basic/newsDetail.do");
        view.addObject("params", hotParams);
        view.addObject("user", user);
        return view;
    }

    /**
     * 获取各城市的情感值
     * @param params
     * @return
     */
    @RequestMapping(value = "/getCitySentimentValue", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getCitySentimentValue(@RequestBody Map<String, Object> params){

        // When "regionNames" is absent, the answer is params_error.
        Object tmpRegionNames = params.get("regionNames");
        ModelAndView view = null;
        if (tmpRegionNames != null){

            // The cast is unchecked, so the JSON values are taken to be strings without any test.
            @SuppressWarnings("unchecked")
            List<String> regionNames = (List<String>) tmpRegionNames;
            // An empty list is a success with an empty list, not params_error, so no aggregation
            // runs.
            if(regionNames.isEmpty()){
                return CodeResult.successResult(null, Collections.emptyList());
            }

            HotParams hotParams = new HotParams();
            hotParams.setDescription(TopicKeywordUtils.buildQueryByStr(regionNames));
            view = new ModelAndView("/es/basic/termBucketAgg.do");
            view.addObject("params", hotParams);
            // Each region name gets its own TermAggBucket: a one-element term list, the field
            // "description", and the name as label. Example: ["A", "B"] gives two buckets, A and
            // B.
            view.addObject("termBucket", regionNames.stream().map(x->new TermAggBucket(Arrays.asList(x), "description", x)).collect(Collectors.toList()));
            view.addObject("cache", true);

        } else {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        return view;
    }

    /**
     * 获取省份信息
     * @return
     */
    @RequestMapping(value = "/getProvince", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getProvince(){

        // Only a null list is a failure. An empty list comes back as a success with no entries.
        List<Map> province = areaService.getProvince();
        // A null result is logged and answered as a failure.
        if (province == null){
            logger.error("sql error!");
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }

        return new CodeResult(CodeResult.Code.Success, province);
    }

    /**
     * 根据省份信息获取对应城市，无城市时返回区县
     * @param params
     * @return
     */
    @RequestMapping(value="/getCity", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getCityByProvince(@RequestBody Map<String, String> params){
        List<Map> cityByProvince = areaService.getCityByProvince(params);
        // When the province has no cities (null or empty), the same params are used to look up
        // counties, so a province without cities returns its counties. Only a null county result
        // fails, and an empty one comes back as success.
        if (cityByProvince == null || cityByProvince.isEmpty()){
            cityByProvince = areaService.getCountyByCity(params);
            if (cityByProvince == null){
                logger.error("params error!");
                return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
            }
        }

        return new CodeResult(CodeResult.Code.Success, cityByProvince);
    }

    /**
     * 根据城市信息获取对应区县
     * @param params
     * @return
     */
    @RequestMapping(value = "/getCounty", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getCountyByCity(@RequestBody Map<String, String> params){

        // Null from the service is get_data_failed, while an empty list is a success.
        List<Map> countyByCity = areaService.getCountyByCity(params);
        if (countyByCity == null){
            logger.error("");
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }

        return new CodeResult(CodeResult.Code.Success, countyByCity);
    }

    /**
     * 获取位置信息
     * @param params
     * @return
     */
    @RequestMapping(value="/getPositional", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getPositional(@RequestBody Map<String, String> params){
        // The map from getPositional is returned as is. A null result is logged and answered with
        // get_data_failed.
        Map<String, String> countyByCity = areaService.getPositional(params);
        if (countyByCity == null){
            logger.error("");
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
        return new CodeResult(CodeResult.Code.Success, countyByCity);
    }



}
