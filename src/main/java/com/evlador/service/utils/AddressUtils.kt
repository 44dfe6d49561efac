/*
 * Loads a province, city and area hierarchy from the bundled "province.json" asset and shows it in
 * a three-level wheel picker. initJsonData parses the asset with Gson and fills three
 * index-aligned lists held by this singleton, and showAddressDialog hands those lists to the
 * picker. initJsonData must run before the dialog is shown, or the picker has no rows to offer.
 * Each call to initJsonData replaces options1Items but appends to the two nested lists.
 */
package com.evlador.service.utils

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.evlador.service.bean.JsonBean
import org.json.JSONArray

object AddressUtils {
    /**
     * options2Items[i] holds the city names of province i, and options3Items[i][j] holds the area
     * names of city j in province i; "" placeholders keep every index in step with options1Items.
     */
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    fun showAddressDialog(context: Context, listener: OnItemSelectListener) {
        val pvOptions = OptionsPickerBuilder(context,
            OnOptionsSelectListener { options1, options2, options3, _ ->
                val province = if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
                // Names come from the flattened lists, so a province with no cities gives "" from
                // its placeholder row.
                val city = if (options2Items.size > 0 && options2Items[options1].size>0) options2Items[options1][options2] else ""
                val area = if (options2Items.size > 0  && options3Items[options1].size > 0 && options3Items[options1][options2].size>0) options3Items[options1][options2][options3] else ""
                val province_id: String = options1Items[options1].id
                // IDs are read from the JsonBean tree rather than the flattened lists, and fall
                // back to "0" when a level has no children; the safe calls make the result
                // nullable.
                val city_id =
                    if (options1Items[options1].children.isNullOrEmpty()) "0" else options1Items[options1].children?.get(options2)?.id
                val area_id =
                    if (options1Items[options1].children.isNullOrEmpty() ||
                        options1Items[options1].children?.get(options2)?.children.isNullOrEmpty()) "0" else options1Items[options1].children?.get(options2)?.children?.get(options3)?.id
                listener.onItemSelect(province, city, area, province_id, city_id, area_id)
            })
            .setTitleText("城市选择")
            .setContentTextSize(20) // 设置滚轮文字大小
            .build<Any>()

        // The picker relies on the three lists lining up index for index, which holds only because
        // of the placeholders added in initJsonData.
        pvOptions.setPicker(options1Items, options2Items, options3Items) // 三级选择器
        pvOptions.show()
    }

    fun initJsonData(context: Context) { //解析数据
        val jsonData = JsonUtil.getJson(context,"province.json")
        val jsonBean = parseData(jsonData) //用Gson 转成实体
        options1Items = jsonBean //添加一级省份数据
        for (i in jsonBean.indices) { //遍历一级
            val cityList = ArrayList<String>() //城市的容器
            val provinceAreaList = ArrayList<ArrayList<String>>() //封装城市容器,地区的集合
            val childrenCity: ArrayList<JsonBean.CityBean>? = jsonBean[i].children //所有的城市
            // A province with no cities still gets one "" city and one empty area list, so that
            // options2Items and options3Items keep one row per province.
            if (childrenCity == null || childrenCity.size == 0) {
                // 没有城市时用空城市和空的地区集合占位
                cityList.add("")
                provinceAreaList.add(ArrayList())
            } else {
                for (index in  0 until childrenCity.size) {
                    //所有的地区集合
                    val cityAreaList = ArrayList<String>() //地区的容器
                    //地区有的市下面没有地区,需要添加空的地区数据占位
                    if (jsonBean[i].children?.get(index)?.children == null || jsonBean[i].children?.get(index)?.children?.size == 0) {
                        // The same placeholder rule applies one level down: a city with no areas
                        // gets a single "" area.
                        cityAreaList.add("")
                    }else{
                        for (element in jsonBean[i].children!![index].children!!.indices) {
                            jsonBean[i].children?.get(index)?.children?.get(element)
                                ?.name?.let { cityAreaList.add(it) }
                        }
                    }
                    //添加城市集合数据
                    cityList.add(jsonBean[i].children?.get(index)?.name!!)
                    // 把当前的所有的区域集合又添加到 外层的大的地区集合中
                    provinceAreaList.add(cityAreaList)
                }
            }
            //市级联动数据
            options2Items.add(cityList)
            // 地区联动数据
            options3Items.add(provinceAreaList)
        }
    }

    /**
     * Each array element is deserialized on its own. Any exception stops the loop, and the entries
     * parsed so far are returned, so malformed input gives a short or empty list.
     */
    private fun parseData(result: String): ArrayList<JsonBean> { //解析数据
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return detail
    }

    interface OnItemSelectListener{
        /**
         * city_id and area_id are nullable because they are built through safe calls on the
         * children lists.
         */
        fun onItemSelect(province:String,city:String,area:String,province_id:String,city_id:String?,area_id:String?)
    }
}
