/*
 * Shows a full-screen popup with three linked wheels for province, city and district, filled from
 * the province_data.xml asset. The constructor inflates the layout, wires the wheels and the
 * confirm button, then parses the asset into a name array and three lookup maps keyed by name.
 * Moving the province wheel rebuilds the city wheel, and that rebuild in turn rebuilds the
 * district wheel. Moving the district wheel only updates the selected district and its zipcode.
 * The selected fields are the shared state that these handlers write and that the confirm button
 * reads when it reports the choice to the listener.
 */
package com.tordero.module.common.address.popups;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.address.AddressResources;
import com.tordero.module.common.address.AddressXmlHandler;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.common.address.entities.CityModel;
import com.tordero.module.common.address.entities.DistrictModel;
import com.tordero.module.common.address.entities.ProvinceModel;
import com.tordero.module.common.address.listeners.AddressSelectListener;
import com.tordero.view.wheel.OnWheelChangedListener;
import com.tordero.view.wheel.WheelView;
import com.tordero.view.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 加载省-市-区三级联动滚轴
 */

public class AreaPickerPopup extends PopupWindow implements OnWheelChangedListener {

    private Activity activity;
    private AddressSelectListener listener;

    private WheelView provinceWheel, cityWheel, districtWheel;
    private TextView confirmView;

    /**
     * These are parallel lookups built by parseAreaData: province names in file order, city names
     * per province name, district names per city name, and a zipcode per district name. Because
     * the keys are names, two cities or two districts with the same name share one entry, and the
     * later one in the file wins.
     */
    protected String[] provinceNames;
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
    protected Map<String, String> zipcodeMap = new HashMap<String, String>();

    /**
     * The current selection is overwritten by the update methods and by onChanged, and read by the
     * confirm click; district and zipcode start empty rather than null.
     */
    protected String selectedProvince;
    protected String selectedCity;
    protected String selectedDistrict = "";
    protected String selectedZipcode = "";

    public AreaPickerPopup(Activity activity, AddressSelectListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        init();
    }

    /**
     * Views must be bound before setListeners touches them, and loadData comes last because it
     * fills the bound wheels.
     */
    private void init() {
        initWindow();
        setListeners();
        loadData();
    }

    private void initWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(AddressResources.Layout.pop_wheel_select, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews(view);
    }

    private void bindViews(View view) {
        provinceWheel = (WheelView) view.findViewById(AddressResources.Id.id_province);
        cityWheel = (WheelView) view.findViewById(AddressResources.Id.id_city);
        districtWheel = (WheelView) view.findViewById(AddressResources.Id.id_district);
        confirmView = (TextView) view.findViewById(AddressResources.Id.txt_confirm);
    }

    private void setListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the province, city and district names are sent; selectedZipcode is not
                // included, and the popup stays open after the callback.
                AddressData addressData = new AddressData();
                addressData.setProv(selectedProvince);
                addressData.setCity(selectedCity);
                addressData.setArea(selectedDistrict);
                if(listener!=null)
                    listener.onAddressSelected(addressData, "SELECT_PROV_CITY_DIST");
            }
        });
    }

    /**
     * Parsing runs first so that provinceNames and the maps exist; the method then shows seven
     * rows per wheel and picks the starting province before deriving cities and districts from it.
     */
    private void loadData() {
        parseAreaData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, provinceNames));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        provinceWheel.setCurrentItem(29);
        updateCities();
        updateDistricts();
    }


    /**
     * Changes cascade downward only. A province change rebuilds cities and districts, a city
     * change rebuilds districts, and a district change just looks up the name and its zipcode.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            // newValue indexes the district array of the selected city, which updateDistricts
            // keeps in step with the city wheel. The zipcode comes from the name-keyed map, so a
            // duplicated district name resolves to whichever entry was stored last.
            selectedDistrict = districtMap.get(selectedCity)[newValue];
            selectedZipcode = zipcodeMap.get(selectedDistrict);
        }
    }

    /**
     * 更新区级别滚轴信息
     */
    private void updateDistricts() {
        // Resolves the city wheel position against the selected province's city array, so
        // selectedProvince must already be set by updateCities.
        int pCurrent = cityWheel.getCurrentItem();
        selectedCity = cityMap.get(selectedProvince)[pCurrent];
        String[] areas = districtMap.get(selectedCity);
        // A city with no map entry shows a single blank row instead of an empty wheel.
        if (areas == null) {
            areas = new String[]{""};
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, areas));
        districtWheel.setCurrentItem(0);
        // A city with an empty district array leaves selectedDistrict blank; otherwise the first
        // district is chosen, matching the wheel reset to row 0. selectedZipcode is not changed
        // here.
        if (districtMap.get(selectedCity).length > 0) {
            selectedDistrict = districtMap.get(selectedCity)[0];
        }else{
            selectedDistrict = "";
        }
    }

    /**
     * 更新市级滚轴信息
     */
    private void updateCities() {
        // Maps the province wheel position to its name, resets the city wheel to row 0, then
        // refreshes the districts for that first city. For example, with provinceNames {A, B} and
        // the wheel at 1, selectedProvince becomes B and the city wheel lists cityMap.get(B).
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinceNames[pCurrent];
        String[] cities = cityMap.get(selectedProvince);
        // A province with no map entry shows a single blank row.
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    /**
     * 解析省市区信息
     */
    protected void parseAreaData() {
        // Builds the tree with AddressXmlHandler, then flattens it into provinceNames, cityMap,
        // districtMap and zipcodeMap.
        AssetManager assetManager = activity.getAssets();
        try {
            InputStream input = assetManager.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AddressXmlHandler handler = new AddressXmlHandler();
            parser.parse(input, handler);
            input.close();

            List<ProvinceModel> provinces = handler.getProvinces();
            // 设定默认值
            if (provinces != null && !provinces.isEmpty()) {
                // Defaults come from the first province, its first city and that city's first
                // district. The province, city and district are overwritten when loadData runs its
                // updates, but selectedZipcode keeps this value until the district wheel moves.
                selectedProvince = provinces.get(0).getName();
                List<CityModel> cityList = provinces.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedZipcode = districtList.get(0).getZipcode();
                }
            }
            // Array sizes follow the parsed lists exactly, so a province with no cities yields an
            // empty city array and a city with no districts yields an empty district array.
            provinceNames = new String[provinces.size()];
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).getName();
                List<CityModel> cityList = provinces.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        zipcodeMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    districtMap.put(cityNames[j], distrinctNameArray);
                }
                cityMap.put(provinces.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
