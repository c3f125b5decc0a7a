/*
 * Three-level region tree: an AreaBean province holds CityEntity cities, and each city holds
 * AreaEntity districts. The lists start empty and are returned directly, so callers fill or read
 * them in place; there are no list setters.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 省份(含城市及地区)
 */
public class AreaBean extends BaseEnitity {
    private static final long serialVersionUID = -2318464029950382601L;

    private int id;//编号
    private String province = "";//省份名称
    /**
     * Returned by reference from getCityList, so adding to the returned list changes this bean.
     */
    private List<CityEntity> cityList = new ArrayList<CityEntity>();//城市列表

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }

    /**
     * 城市
     */
    public static class CityEntity {
        private int id;//编号
        private String city = "";//城市名称
        private List<AreaEntity> areaList = new ArrayList<AreaEntity>();//地区列表

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCity() {
            return city;
        }

        public List<AreaEntity> getAreaList() {
            return areaList;
        }
    }

    /**
     * 地区
     */
    public static class AreaEntity {
        private int id;//编号
        private String area = "";//地区名称

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getArea() {
            return area;
        }
    }
}
