/*
 * Reads and saves per-user site configuration through SiteStatisticDao across three channels,
 * given as catId or facet name 1, 2 and 3. Each channel has its own "ON" visibility flag and its
 * own comma-separated source-id list in SiteConfig. Methods taking a comma-separated userIds
 * string treat the first id as the active user, whose settings gate or supply the result, while
 * counts or excluded ids are gathered from every user the DAO returns a config for. findSiteCount
 * keeps only the counts of channels switched "ON". findSitesWithConfig splits sites into
 * configured ones, named by lookup, and, when flag is "true", the remaining unconfigured ones.
 * Column methods pass straight through to the DAO.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.alibaba.druid.util.StringUtils;
import com.torvarex.bigdata.haiheservice.bean.CustomCloumnBean;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.SiteConfig;
import com.torvarex.bigdata.haiheservice.bean.SiteStatistic;
import com.torvarex.bigdata.haiheservice.dao.SiteStatisticDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SiteStatisticService <br>
 * 获取统计站点的信息
 **/
@Service
public class SiteStatisticService {

    @Autowired
    private SiteStatisticDao dao;

    public List<SiteStatistic> findSitesByUserId(Long userId) {
        return dao.findSitesByUserId(userId);
    }

    /**
     * Calls the varargs DAO method with no ids, that is, with an empty Long array.
     */
    public List<SiteStatistic> findStatisticList() {
        return dao.findStatisticListByUserIds();
    }

    public List<SiteStatistic> findStatisticListByUserIds(Long... userId) {
        return dao.findStatisticListByUserIds(userId);
    }

    /**
     * 查询多个用户的所有站点
     * @param userIds
     * @return
     */
    public List<SiteStatistic> findStatisticListByUserIds(String userIds) {
        // Each comma-separated part must be a plain number. "1,2" gives [1, 2], while "1, 2" or an
        // empty string throws NumberFormatException. A trailing comma is dropped by split.
        String[] split = userIds.split(",");
        Long[] longs = new Long[split.length];
        for (int i = 0; i< split.length; i++) {
            longs[i] = Long.valueOf(split[i]);
        }
        return dao.findStatisticListByUserIds(longs);
    }


    /**
     * 查询统计的站点，方便客户进行配置
     * @param userId
     * @param catId
     * @return
     */
    public List<SiteStatistic> findStatisticList(Long userId, int catId) {
        return dao.findStatisticList(userId, catId);
    }
    /**
     * 查询多个用户的对应媒体统计的站点，方便客户进行配置
     * @param userIds
     * @return
     */
    public List<SiteStatistic> findStatisticList(String userIds, int catId) {
        return dao.findStatisticList(userIds, catId);
    }

    public boolean updateStatistic(SiteStatistic siteStatistic) {
        return dao.updateStatistic(siteStatistic);
    }

    public boolean updateStatistic(List<SiteStatistic> siteStatistic) {
        return dao.updateStatistic(siteStatistic);
    }

    public List<SiteStatistic> findSourceIdListByUserId(String provinceId) {
        return dao.findSourceIdListByUserId(provinceId);
    }

    /**
     * 查询站点的使用状况
     * @param userId
     * @return
     */
    public SiteConfig findSiteStatus(long userId) {
        SiteConfig siteStatus = dao.findSiteStatus(userId);
        // With no stored row, all three channels default to "ON".
        if (siteStatus == null) {
            siteStatus = new SiteConfig();
            siteStatus.setWangzhanVisible("ON");
            siteStatus.setWeiboVisible("ON");
            siteStatus.setWeixinVisible("ON");
        }
        return siteStatus;
    }

    /**
     * 查询站点的各个类型的信息状况，并除去关掉的渠道
     * (非完全合并模式)
     * @param userId
     * @return
     */
    public List<FacetResult> findSiteCount(long userId) {
        List<FacetResult> siteCounts = dao.findSiteCount(userId);
        // Unlike findSiteStatus, a missing config keeps no facet and yields an empty list. Facet
        // names other than "1", "2" and "3" are always dropped. Names and the flag checked must be
        // non-null, or equals throws NullPointerException.
        SiteConfig siteStatus = dao.findSiteStatus(userId);
        return siteCounts.stream().filter( x -> {
            String name = x.getName();
            if (siteStatus != null) {
                if (name.equals("1") && siteStatus.getWangzhanVisible().equals("ON")) {
                    return true;
                }
                if (name.equals("2") && siteStatus.getWeiboVisible().equals("ON")) {
                    return true;
                }
                if (name.equals("3") && siteStatus.getWeixinVisible().equals("ON")) {
                    return true;
                }
            }
            return false;
        }).collect(Collectors.toList());

    }

    /**
     * 查询站点的各个类型的信息状况，并除去关掉的渠道
     * 按照userIds 进行查询、合并数据
     * 逻辑有点复杂
     * @param userIds
     * @return
     */
    public List<FacetResult> findSiteCount(String userIds) {
        Map<Long, List<FacetResult>> siteCount = dao.findSiteCount(userIds);
        Map<Long, SiteConfig> siteStatus = dao.findSiteStatus(userIds);
        // A null map from either DAO call returns null rather than an empty list.
        if (siteCount == null || siteStatus == null) {
            return null;
        }
        List<FacetResult> list = new ArrayList<>();
        if (StringUtils.isEmpty(userIds)) {
            return null;
        }
        //先得到激活的那个用户配置
        SiteConfig activeUser = siteStatus.get(Long.valueOf(userIds.split(",")[0]));
        if (activeUser == null) {
            return null;
        }
        Map<String, FacetResult> map = new HashMap<>();
        for (Map.Entry<Long, List<FacetResult>> entry : siteCount.entrySet()) {
            Long key = entry.getKey();
            SiteConfig siteConfig = siteStatus.get(key);
            if (siteConfig == null) {
                //如果取不到siteConfig也跳过
                continue;
            }
            List<FacetResult> siteCounts = entry.getValue();
            // A facet survives only if both its own user's flag and the active user's flag for its
            // channel are "ON".
            List<FacetResult> visibleFacets = siteCounts.stream().filter(x -> {
                String name = x.getName();
                if (siteConfig != null) {
                    if (name.equals("1") && siteConfig.getWangzhanVisible().equals("ON")
                            && activeUser.getWangzhanVisible().equals("ON")) {
                        return true;
                    }
                    if (name.equals("2") && siteConfig.getWeiboVisible().equals("ON")
                            && activeUser.getWeiboVisible().equals("ON")) {
                        return true;
                    }
                    if (name.equals("3") && siteConfig.getWeixinVisible().equals("ON")
                            && activeUser.getWeixinVisible().equals("ON")) {
                        return true;
                    }
                }
                return false;
            }).collect(Collectors.toList());
            if (visibleFacets != null && !visibleFacets.isEmpty()) {
                for (FacetResult facetResult : visibleFacets) {
                    // Facets merge by name. The first one seen is stored with negative cleared,
                    // and later ones add their value to it. If user 7 has "2" with 10 and user 9
                    // has "2" with 5, one facet "2" with 15 results. The DAO's object is changed
                    // in place.
                    FacetResult facet = map.get(facetResult.getName());
                    if (facet == null) {
                        //重新设置facetResult的negative为null
                        facetResult.setNegative(null);
                        map.put(facetResult.getName(), facetResult);
                    } else {
                        //进行叠加
                        facet.setValue(facet.getValue() + facetResult.getValue());
                    }
                }
            }
        }
        // HashMap iteration decides the output order, so facets are not sorted by name.
        for (Map.Entry<String, FacetResult> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * 查询用户配置的信息
     * @param userId
     * @param catId
     * @return
     */
    public Map<String, List<SiteStatistic>> findSitesWithConfig(Long userId, int catId, String flag) {
        //所有的媒体信息
        List<SiteStatistic> sites = dao.findStatisticList(userId, catId);
        //未进行配置的媒体信息
        List<SiteStatistic> sites_has_no_keysourceIds = new ArrayList<>();
        //被用户配置了
        List<SiteStatistic> keySourceIds = new ArrayList<>();
        //所有媒体和对应名称列表
        Map<Integer, String> sitesInfo = sites.stream().collect(Collectors.toMap(SiteStatistic::getSourceId, SiteStatistic::getName));
        //用户配置的站点
        SiteConfig siteConfig = dao.findSiteConfig(userId.longValue());
        //用户配置的各个的媒体sourceIds
        String[] tmpKeySourceIds = null;
        // sitesInfo comes from Collectors.toMap, which throws IllegalStateException if two sites
        // share a sourceId. With no SiteConfig row, tmpKeySourceIds stays null and keySourceIds
        // stays empty, so under flag "true" every site counts as unconfigured.
        if (siteConfig != null) {
            // catId 1, 2 and 3 read the wangzhan, weibo and weixin id lists respectively; any
            // other catId reads none.
            switch (catId) {
                case 1:
                    String wangzhanSourcesIds = siteConfig.getWangzhanSourcesIds();
                    if(!StringUtils.isEmpty(wangzhanSourcesIds)) {
                        tmpKeySourceIds = wangzhanSourcesIds.split(",");
                    }
                    break;
                case 2:
                    String weiboSourcesIds = siteConfig.getWeiboSourcesIds();
                    if(!StringUtils.isEmpty(weiboSourcesIds)) {
                        tmpKeySourceIds = weiboSourcesIds.split(",");
                    }
                    break;
                case 3:
                    String weixinSourcesIds = siteConfig.getWeixinSourcesIds();
                    if(!StringUtils.isEmpty(weixinSourcesIds)) {
                        tmpKeySourceIds = weixinSourcesIds.split(",");
                    }
                    break;
                default:
                    break;
            }
            if (tmpKeySourceIds != null) {
                //将用户配置的媒体信息组装上名称属性
                for (String tmpKeySourceId : tmpKeySourceIds) {
                    if (StringUtils.isEmpty(tmpKeySourceId)) {
                        continue;
                    }
                    // Integer.valueOf accepts only a plain integer, so a stored "12, 15" throws
                    // NumberFormatException at " 15".
                    SiteStatistic bean = new SiteStatistic();
                    // Empty ids, from a leading or doubled comma, are skipped above. Ids with no
                    // matching site are named "错误".
                    Integer sourceId = Integer.valueOf(tmpKeySourceId);
                    bean.setSourceId(sourceId);
                    bean.setName(sitesInfo.getOrDefault(sourceId, "错误"));
                    keySourceIds.add(bean);
                }
            }
        }
        Map<String, List<SiteStatistic>> result = new HashMap<>();
        // flag must be non-null and exactly "true"; any other text returns all sites. Ids are
        // compared as text against String.valueOf(sourceId), so a stored "07" does not exclude
        // site 7. Example: sites 5, 6, 7 with config "5,7" give allSourceIds [6] and keySourceIds
        // [5, 7].
        if (flag.equals("true")) {
            List<String> configuredIds = tmpKeySourceIds == null ? new ArrayList<>() : Arrays.asList(tmpKeySourceIds);
            //除去被配置的数据，留下来
            sites_has_no_keysourceIds = sites.stream().filter(x -> {
                if (configuredIds.contains(String.valueOf(x.getSourceId()))) {
                    return false;
                }
                return true;
            }).collect(Collectors.toList());
            result.put("allSourceIds", sites_has_no_keysourceIds);
        } else {
            result.put("allSourceIds", sites);
        }
        // keySourceIds keeps the configured order and may include ids that are not among the
        // listed sites.
        result.put("keySourceIds", keySourceIds);
        return result;
    }

    /**
     * 查询用户配置的信息
     * 参数字符串以逗号',' 分隔
     * @param catId
     * @return
     */
    public Map<String, List<SiteStatistic>> findSitesWithConfig(String userIds, int catId, String flag) {
        //所有的媒体信息
        List<SiteStatistic> sites = dao.findStatisticList(userIds, catId);
        //未进行配置的媒体信息
        List<SiteStatistic> sites_has_no_keysourceIds = new ArrayList<>();
        //被用户配置了
        List<SiteStatistic> keySourceIds = new ArrayList<>();
        //所有媒体和对应名称列表
        Map<Integer, String> sitesInfo = sites.stream().collect(Collectors.toMap(SiteStatistic::getSourceId, SiteStatistic::getName));
        //用户配置的站点
        Map<Long, SiteConfig> siteConfig = dao.findSiteConfig(userIds);
        //用户配置的各个的媒体sourceIds
        List<String> tmpKeySourceIds = new ArrayList<>();
        //查询激活的那个用户配置情况
        List<String> tmpKeys = new ArrayList<>();
        // split always returns at least one element, so get(0) is the active user's id text. It is
        // compared with each config key's toString, so " 7" or "07" never matches, and
        // keySourceIds then stays empty.
        List<String> userIdList = Arrays.asList(userIds.split(","));
        // Ids from every user in the returned config map go into tmpKeySourceIds, which only
        // excludes sites. Only the active user's ids go into tmpKeys, which become keySourceIds.
        for (Map.Entry<Long, SiteConfig> configEntry : siteConfig.entrySet()) {
            Long userId = configEntry.getKey();
            SiteConfig config = configEntry.getValue();
            if (config != null) {
                switch (catId) {
                    case 1:
                        String wangzhanSourcesIds = config.getWangzhanSourcesIds();
                        if(!StringUtils.isEmpty(wangzhanSourcesIds)) {
                            tmpKeySourceIds.addAll(Arrays.asList(wangzhanSourcesIds.split(",")));
                            if (userIdList.get(0).equals(userId.toString())) {
                                tmpKeys.addAll(Arrays.asList(wangzhanSourcesIds.split(",")));
                            }
                        }
                        break;
                    case 2:
                        String weiboSourcesIds = config.getWeiboSourcesIds();
                        if(!StringUtils.isEmpty(weiboSourcesIds)) {
                            tmpKeySourceIds.addAll(Arrays.asList(weiboSourcesIds.split(",")));
                            if (userIdList.get(0).equals(userId.toString())) {
                                tmpKeys.addAll(Arrays.asList(weiboSourcesIds.split(",")));
                            }
                        }
                        break;
                    case 3:
                        String weixinSourcesIds = config.getWeixinSourcesIds();
                        if(!StringUtils.isEmpty(weixinSourcesIds)) {
                            tmpKeySourceIds.addAll(Arrays.asList(weixinSourcesIds.split(",")));
                            if (userIdList.get(0).equals(userId.toString())) {
                                tmpKeys.addAll(Arrays.asList(weixinSourcesIds.split(",")));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
            if (tmpKeySourceIds != null) {
                //将用户配置的媒体信息组装上名称属性
                for (String tmpKey : tmpKeys) {
                    if (StringUtils.isEmpty(tmpKey)) {
                        continue;
                    }
                    SiteStatistic bean = new SiteStatistic();
                    Integer sourceId = Integer.valueOf(tmpKey);
                    bean.setSourceId(sourceId);
                    bean.setName(sitesInfo.getOrDefault(sourceId, "错误"));
                    keySourceIds.add(bean);
                }
            }
            Map<String, List<SiteStatistic>> result = new HashMap<>();

            if (flag.equals("true")) {
                // Example: userIds "7,9" with catId 2, user 7 configured "5", user 9 configured
                // "6", and sites 5, 6, 8 give allSourceIds [8] and keySourceIds [5]. Repeated ids
                // across users do no harm, since contains is only a membership test.
                List<String> configuredIds = new ArrayList<String>() {{
                    addAll(tmpKeySourceIds);
                }};
                //除去被配置的数据，留下来
                sites_has_no_keysourceIds = sites.stream().filter(x -> {
                    if (configuredIds.contains(String.valueOf(x.getSourceId()))) {
                        return false;
                    }
                    return true;
                }).collect(Collectors.toList());
                result.put("allSourceIds", sites_has_no_keysourceIds);
            } else {
                result.put("allSourceIds", sites);
            }
            result.put("keySourceIds", keySourceIds);
            return result;
        }

    /**
     * 保存配置信息
     * @param userId
     * @param conf
     * @return
     */
    public boolean saveSiteConfig(long userId, SiteConfig conf) {
        // The possessive pattern accepts only digits and commas, including the empty string.
        // "12,15" and "" pass, but "12, 15" fails and false is returned with nothing saved. A null
        // id list makes matcher throw NullPointerException.
        Pattern p = Pattern.compile("[\\d,]*+");
        StringBuilder builder =  new StringBuilder();
        String wzSourcesIds = conf.getWangzhanSourcesIds();
        String wbSourcesIds = conf.getWeiboSourcesIds();
        String wxSourceIds = conf.getWeixinSourcesIds();

        if (!p.matcher(wzSourcesIds).matches() ||
                    !p.matcher(wbSourcesIds).matches() ||
                    !p.matcher(wxSourceIds).matches()) {
            return false;
        }
        if (!StringUtils.isEmpty(wzSourcesIds)) {
            builder.append(wzSourcesIds + ",");
        }
        if (!StringUtils.isEmpty(wbSourcesIds)) {
            builder.append(wbSourcesIds + ",");
        }
        if (!StringUtils.isEmpty(wxSourceIds)) {
            builder.append(wxSourceIds);
        }
        // conf is saved as given, and the DAO's result is returned.
        return dao.saveSiteConfig(conf, userId);
    }

    /**
     * 根据catid返回该用户设置的所有的栏目
     * @param userIds
     * @param catId
     * @return
     */
    public List<CustomCloumnBean> getColumnsByCatId(String userIds, int catId) {
        return dao.getColumnsByCatId(userIds, catId);
    }

    /**
     * 查询自定义栏目的各个sourceIds
     * @param userIds
     * @param catId
     * @param column
     * @return
     */
    public List<String> findSitesByColumns(String userIds, int catId, String column) {
        // Only the first row is used, split on commas: "3,4" gives a fixed-size list ["3", "4"].
        // No rows or a null list give null, not an empty list.
        List<String> list = dao.getSitesByColumns(userIds, catId, column);
        if (list != null && list.size() >= 1) {
            return Arrays.asList(list.get(0).split(","));
        } else {
            return null;
        }
    }

    /**
     * 保存部分数据
     * 返回状态值
     * @param userId
     * @param column
     * @param sourceIds
     * @return
     */
    public boolean saveColumn(Long userId, int catId, String column, String sourceIds) {
        return dao.saveColumn(userId, catId, column, sourceIds);
    }

    /**
     * 查询column是否存在
     * @param groupId
     * @param columnId
     * @return
     */
    public boolean existCloumn(String groupId, String columnId) {
        // Whether the column exists is decided entirely by the DAO from the two string ids.
        return dao.existCloumn(groupId,columnId);
    }

    /**
     * 更新数据
     * @param userId
     * @param column
     * @param sourceIds
     * @param columnId
     * @return
     */
    public boolean updateColumn(Long userId, String column, String sourceIds, String columnId) {
        return dao.updateColumn(userId, column, sourceIds, columnId);
    }

    /**
     * 根据columnId，删除该栏目和相关联的数据
     * @param columnId
     * @return
     */
    public boolean deleteColumn(Long userId, String columnId) {
        return dao.deleteColumn(userId,columnId);
    }


}
