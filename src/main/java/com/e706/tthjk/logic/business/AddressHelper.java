/*
 * Reads and fills a local SQLite region table whose rows hold an id, a parent id (pid) and a name,
 * forming a tree of provinces, cities and areas. Provinces are the rows with pid '0', and the
 * children of any row are the rows whose pid equals its id. insertAddressDb assigns the ids while
 * flattening a nested province list, clearAddressDb empties the table, and getAddress turns ids
 * back into a display string. Each method opens its own helper and connection and closes it before
 * returning, so no connection is shared between calls.
 */
package com.e706.tthjk.logic.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.e706.tthjk.app.TthjkApplication;
import com.e706.tthjk.data.bean.AddressBean;
import com.e706.tthjk.data.bean.AreaBean;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 地址帮助类
 */
public class AddressHelper {

    /**
     * Single shared instance, created lazily by getInstance; the class holds no other state.
     */
    private static AddressHelper sAddressHelper;

    /**
     * Synchronized so two threads calling at once cannot each create an instance; the first call
     * creates it and later calls return the same object.
     */
    public static synchronized AddressHelper getInstance() {
        if (sAddressHelper == null) {
            sAddressHelper = new AddressHelper();
        }
        return sAddressHelper;
    }

    /**
     * 获取省份list
     */
    public List<AddressBean> getAllProv() {
        List<AddressBean> provs = new ArrayList<AddressBean>();
        // A fresh DBOpenHelper on the application context opens the connection; the writable
        // handle is used even though only reads follow.
        SQLiteDatabase db = new DBOpenHelper(TthjkApplication.getInstance()).getWritableDatabase();
        // If the connection is not open, the empty list is returned, so callers get no rows rather
        // than an error.
        if (db.isOpen()) {
            db.beginTransaction();
            // Top-level rows are marked by pid '0', which insertAddressDb writes for every
            // province.
            Cursor cursor = db.rawQuery("select id,name,pid from region where pid='0'", null);
            while (cursor.moveToNext()) {
                AddressBean enitity = new AddressBean();
                String area_code = cursor.getString(0);
                String area_name = cursor.getString(1);
                String parent_code = cursor.getString(2);
                enitity.setAreaCode(area_code);
                enitity.setAreaName(area_name);
                enitity.setParentCode(parent_code);
                provs.add(enitity);
            }
            // The transaction is marked successful before it ends, then the cursor and the
            // connection are closed; the other queries repeat this order.
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return provs;
    }

    /**
     * 获取城市list
     * 
     * @param provCode 省份id
     */
    public List<AddressBean> getCitys(String provCode) {
        List<AddressBean> citys = new ArrayList<AddressBean>();
        SQLiteDatabase db = new DBOpenHelper(TthjkApplication.getInstance()).getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();
            // Cities are the rows whose pid equals the province id; with the ids from
            // insertAddressDb, provCode "2" yields the rows 200, 201 and so on.
            Cursor cursor = db.rawQuery("select id,name,pid from region where pid= ?",
                    new String[] { String.valueOf(provCode) });
            while (cursor.moveToNext()) {
                AddressBean enitity = new AddressBean();
                String area_code = cursor.getString(0);
                String area_name = cursor.getString(1);
                String parent_code = cursor.getString(2);
                enitity.setAreaCode(area_code);
                enitity.setAreaName(area_name);
                enitity.setParentCode(parent_code);
                citys.add(enitity);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return citys;
    }

    /**
     * 获取城市总数
     * 
     * @param provCode 省份id
     */
    public int getCitysCount(String provCode) {
        // Uses the same pid filter as getCitys, so for the same code the count matches the size of
        // that list.
        SQLiteDatabase db = new DBOpenHelper(TthjkApplication.getInstance()).getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select count(*) from region where pid=?",
                    new String[] { String.valueOf(provCode) });
            // count(*) always returns exactly one row, so moving to it and reading column 0 gives
            // 0 when no row has that pid.
            cursor.moveToFirst();
            db.setTransactionSuccessful();
            db.endTransaction();
            count = cursor.getInt(0);
            cursor.close();
            db.close();
        }
        return count;
    }

    /**
     * 获取地区list
     * 
     * @param cityCode 城市id
     */
    public List<AddressBean> getAreas(String cityCode) {
        List<AddressBean> areas = new ArrayList<AddressBean>();
        SQLiteDatabase db = new DBOpenHelper(TthjkApplication.getInstance()).getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();
            // Same query as getCitys: the areas of a city are the rows whose pid is the city id,
            // so city 202 has areas 20200, 20201 and so on.
            Cursor cursor = db.rawQuery("select id,name,pid from region where pid= ?",
                    new String[] { String.valueOf(cityCode) });
            while (cursor.moveToNext()) {
                AddressBean enitity = new AddressBean();
                String area_code = cursor.getString(0);
                String area_name = cursor.getString(1);
                String parent_code = cursor.getString(2);
                enitity.setAreaCode(area_code);
                enitity.setAreaName(area_name);
                enitity.setParentCode(parent_code);
                areas.add(enitity);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
            db.close();
        }
        return areas;
    }

    /**
     * 获取地区总数
     * 
     * @param cityCode 城市id
     */
    public int getAreasCount(String cityCode) {
        SQLiteDatabase db = new DBOpenHelper(TthjkApplication.getInstance()).getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select count(*) from region where pid=?",
                    new String[] { String.valueOf(cityCode) });
            cursor.moveToFirst();
            db.setTransactionSuccessful();
            db.endTransaction();
            count = cursor.getInt(0);
            cursor.close();
            db.close();
        }
        return count;
    }

    /**
     * 获取地址表中与provCode cityCode areaCode 所对应的地址名称
     */
    public String getAddress(String provCode, String cityCode, String areaCode) {
        // Each found name is appended with two trailing spaces, so a non-empty result ends in two
        // spaces.
        StringBuilder address = new StringBuilder();
        SQLiteDatabase db = new DBOpenHelper(TthjkApplication.getInstance()).getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();
            // 获取省份名称
            Cursor cursor1 = db.rawQuery("select id,name,pid from region where id= ?",
                    new String[] { String.valueOf(provCode) });
            while (cursor1.moveToNext()) {
                address.append(cursor1.getString(1) + "  ");
            }
            cursor1.close();
            // 获取城市名称
            if (StringUtil.isEmpty(cityCode) || cityCode.equals("-1")) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
                return address.toString();
            }
            Cursor cursor2 = db.rawQuery("select id,name,pid from region where id= ?", new String[] { cityCode });
            while (cursor2.moveToNext()) {
                // City rows named exactly "市辖区" or "县" are left out of the text, so for them only
                // the province and area names appear.
                if (cursor2.getString(1).equals("市辖区") || cursor2.getString(1).equals("县")) {

                } else {
                    address.append(cursor2.getString(1) + "  ");
                }
            }
            cursor2.close();
            // 获取地区名称
            if (StringUtil.isEmpty(areaCode) || areaCode.equals("-1")) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
                return address.toString();
            }
            Cursor cursor3 = db.rawQuery("select id,name,pid from region where id= ?", new String[] { areaCode });
            while (cursor3.moveToNext()) {
                address.append(cursor3.getString(1) + "  ");
            }
            cursor3.close();

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return address.toString();
    }

    /**
     * 清除地址表
     */
    public void clearAddressDb(Context context) {
        SQLiteDatabase db = new DBOpenHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            // Deletes every row but keeps the table; unlike the other methods, it uses the given
            // context and no transaction.
            db.execSQL("delete from region");
            db.close();
        }
    }

    /**
     * 插入地址信息到地址表中
     * 
     * @param beans 省份列表（含城市及地区）
     * @return 全部写入成功
     */
    public boolean insertAddressDb(List<AreaBean> beans) {

        // Rows are flattened in the order province, its cities, then each city's areas, so a
        // parent is always listed before its children.
        List<AddressBean> addressList = new ArrayList<AddressBean>();
        for (int i = 0; i < beans.size(); i++) {
            AreaBean prov = beans.get(i);
            // Ids are also set on the caller's beans, so after this call the passed list carries
            // the same ids as the table.
            prov.setId(i + 1);

            AddressBean provBean = new AddressBean();
            provBean.setAreaCode(prov.getId() + "");
            provBean.setParentCode("0");
            provBean.setAreaName(prov.getProvince());
            addressList.add(provBean);

            for (int j = 0; j < prov.getCityList().size(); j++) {
                AreaBean.CityEntity city = prov.getCityList().get(j);
                // A city id is the province id times 100 plus the city's index: the third city
                // (j=2) of province 2 gets 202.
                city.setId(prov.getId() * 100 + j);

                AddressBean cityBean = new AddressBean();
                cityBean.setAreaCode(city.getId() + "");
                cityBean.setAreaName(city.getCity());
                cityBean.setParentCode(prov.getId() + "");
                addressList.add(cityBean);
                for (int k = 0; k < city.getAreaList().size(); k++) {
                    AreaBean.AreaEntity area = city.getAreaList().get(k);
                    // An area id packs the province, city index and area index: province 2, j=2,
                    // k=5 gives 2*10000 + 200 + 5 = 20205, and its pid is the city id 202; the
                    // digit groups stay apart while j and k are below 100.
                    area.setId(prov.getId() * 10000 + j * 100 + k);

                    AddressBean areaBean = new AddressBean();
                    areaBean.setAreaCode(area.getId() + "");
                    areaBean.setAreaName(area.getArea());
                    areaBean.setParentCode(city.getId() + "");
                    addressList.add(areaBean);
                }
            }
        }

        SQLiteDatabase db = new DBOpenHelper(TthjkApplication.getInstance()).getWritableDatabase();
        try {
            if (db.isOpen()) {
                // Rows are added to whatever the table already holds, one insert per row. Any
                // exception is printed and false is returned.
                for (int i = 0; i < addressList.size(); i++) {
                    AddressBean address = addressList.get(i);
                    // Each row binds its id, pid and name as strings through the ? placeholders.
                    db.execSQL("insert into region(id,pid,name) values(?, ?, ?)",
                            new Object[] { String.valueOf(address.getAreaCode()),
                                    String.valueOf(address.getParentCode()), String.valueOf(address.getAreaName()) });
                }

                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
