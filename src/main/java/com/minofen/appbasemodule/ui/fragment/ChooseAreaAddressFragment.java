/*
 * Builds a province to city to district map from the area_regions string array, then drives three
 * ListViews from it. Each click refills the next column's backing list and refreshes its adapter,
 * and the path label shows the choices so far. Picking a province resets the city and empties the
 * district column, so a district click always follows a province and city from the current path.
 * The district click writes all three names into the result bundle and hands it on.
 */
package com.minofen.appbasemodule.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Three-column area picker: province, then city, then district. Picking a district puts
 * "province", "city" and "district" into the result bundle and delivers it to the listener given
 * to init. The host removes the fragment.
 */
public class ChooseAreaAddressFragment extends FragmentBase {

    /**
     * province -> city -> districts, in the order of the area_regions resource.
     */
    private final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();

    /**
     * These are the lists the adapters display. They are only changed in place (clear, addAll) and
     * then refreshed with notifyDataSetChanged, because each ArrayAdapter keeps the list it was
     * built with.
     */
    private final List<String> provinces = new ArrayList<>();
    private final List<String> cities = new ArrayList<>();
    private final List<String> districts = new ArrayList<>();

    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> districtAdapter;
    private TextView pathView;

    /**
     * The current province and city. city is null until a city is clicked after the latest
     * province.
     */
    private String province;
    private String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.zaappbase_choose_area);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRegions();

        pathView = (TextView) view.findViewById(R.id.area_path);
        ListView provinceList = (ListView) view.findViewById(R.id.area_province_list);
        ListView cityList = (ListView) view.findViewById(R.id.area_city_list);
        ListView districtList = (ListView) view.findViewById(R.id.area_district_list);

        // Province order follows the resource because regions is a LinkedHashMap.
        provinces.addAll(regions.keySet());
        provinceList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces));
        cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, cities);
        cityList.setAdapter(cityAdapter);
        districtAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, districts);
        districtList.setAdapter(districtAdapter);

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectProvince(provinces.get(position));
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectCity(cities.get(position));
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectDistrict(districts.get(position));
            }
        });
    }

    private void loadRegions() {
        // Cleared first so a second load rebuilds the map rather than adding to it.
        regions.clear();
        // Each entry must have three |-separated parts, "province|city|district,district,...". For
        // example, "A|B|x,y" adds B with districts [x, y] under A. A repeated province gathers its
        // cities in one map, while a repeated city under it replaces its earlier districts.
        for (String line : getResources().getStringArray(R.array.area_regions)) {
            String[] parts = line.split("\\|");
            Map<String, List<String>> cityMap = regions.get(parts[0]);
            if (cityMap == null) {
                cityMap = new LinkedHashMap<>();
                regions.put(parts[0], cityMap);
            }
            cityMap.put(parts[1], Arrays.asList(parts[2].split(",")));
        }
    }

    private void selectProvince(String name) {
        province = name;
        // City and districts are cleared together so the district column never shows places from a
        // previous province.
        city = null;
        cities.clear();
        cities.addAll(regions.get(name).keySet());
        districts.clear();
        cityAdapter.notifyDataSetChanged();
        districtAdapter.notifyDataSetChanged();
        pathView.setText(province);
    }

    private void selectCity(String name) {
        city = name;
        districts.clear();
        districts.addAll(regions.get(province).get(name));
        districtAdapter.notifyDataSetChanged();
        // Names are joined without a separator, e.g. province A and city B show "AB".
        pathView.setText(province + city);
    }

    private void selectDistrict(String district) {
        // The bundle from getResultData is filled before deliverResult, so the listener sees all
        // three keys.
        Bundle result = getResultData();
        result.putString("province", province);
        result.putString("city", city);
        result.putString("district", district);
        pathView.setText(province + city + district);
        deliverResult();
    }
}
