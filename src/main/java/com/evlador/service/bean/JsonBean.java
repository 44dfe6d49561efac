/*
 * Holds a three-level tree of province, city and area, each with an id and a name. The fields have
 * no setters or constructor, so their values can only be filled in by reflection.
 */
package com.evlador.service.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of assets/province.json, with its cities and their areas.
 */
public class JsonBean implements IPickerViewData {
    private String id;
    private String name;
    private ArrayList<CityBean> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getChildren() {
        return children;
    }

    /**
     * Only the province gives the picker its text. City and area do not implement IPickerViewData.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String id;
        private String name;
        private List<AreaBean> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<AreaBean> getChildren() {
            return children;
        }
    }

    public static class AreaBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
