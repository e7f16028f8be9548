/*
 * Looks up provinces, the cities of a province, the counties of a city, and one area's positional
 * record through AreaDao. Each lookup that takes a params map uses its non-blank "code" first and
 * falls back to "name". The name is either turned into a code through getAreaByProvinceName or
 * passed to the DAO directly. Only getPositional checks a cache before the DAO.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.cache.CacheUtil;
import com.torvarex.bigdata.haiheservice.dao.AreaDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AreaService {
    private static Logger logger = LogManager.getLogger(AreaService.class);

    @Autowired
    private AreaDao areaDao;

    /**
     * 省
     *
     * @return
     */
    public List<Map> getProvince() {
        return areaDao.getProvince();
    }

    /**
     * 省级下的市
     *
     * @param params
     * @return
     */
    public List<Map> getCityByProvince(Map<String, String> params) {
        String code = params.get("code");
        if (StringUtils.isNotBlank(code)) {
            // Only codes divisible by 100 are queried: "120000" leaves 0 and goes on, while
            // "120101" leaves 1 and returns null. A non-numeric code throws NumberFormatException.
            if (Integer.valueOf(code) % 100 != 0) {
                return null;
            }
            return areaDao.getCityByProvince(Integer.valueOf(code));
        }
        String name = params.get("name");
        // The name resolves to a record whose "code" drives the same city query; no record or a
        // blank code gives null.
        Map<String, String> map = areaDao.getAreaByProvinceName(name);
        String mapCode = map == null ? null : map.get("code");
        if (StringUtils.isBlank(mapCode)) {
            logger.info("Null by name query！");
            return null;
        }
        return areaDao.getCityByProvince(Integer.valueOf(mapCode));
    }

    /**
     * 获取市级下面的区
     *
     * @param params
     * @return
     */
    public List<Map> getCountyByCity(Map<String, String> params) {
        String code = params.get("code");
        if (StringUtils.isNotBlank(code)) {
            return areaDao.getCountyByCity(Integer.valueOf(code));
        }
        String name = params.get("name");
        Map<String, String> map = areaDao.getAreaByProvinceName(name);
        // Here a missing record gives an empty list, while a record with a blank code gives null;
        // the code path above has no divisibility check.
        if (null == map) {
            return new ArrayList<>();
        }
        String mapCode = map.get("code");
        if (StringUtils.isBlank(mapCode)) {
            logger.info("Null by name query！");
            return null;
        }
        return areaDao.getCountyByCity(Integer.valueOf(mapCode));
    }

    /**
     * 根据省市区id获取分词或者名字
     *
     * @param params
     * @return
     */
    public Map<String, String> getPositional(Map<String, String> params) {
        //先找了缓存再说
        Object object = CacheUtil.Ctable(params,
                "redisCacheManager", "getPositional");
        // The params map is the cache key, so any non-null hit is returned as is, before the code
        // check runs.
        if (object != null) {
            return (Map<String, String>) object;
        }
        Map<String, String> map = null;
        String code = params.get("code");
        if (StringUtils.isNotBlank(code)) {
            if (Integer.valueOf(code) % 100 != 0) {
                return null;
            }
            map = areaDao.getPositional("code", code);
        } else {
            String name = params.get("name");
            map = areaDao.getPositional("name", name);
        }
        // Empty results are not cached, so a lookup that finds nothing reaches the DAO again next
        // time.
        if (map != null && !map.isEmpty()) {
            CacheUtil.Cput(params, "redisCacheManager",
                    "getPositional", map);
        }
        return map;
    }

}
