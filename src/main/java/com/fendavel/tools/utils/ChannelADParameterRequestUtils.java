package com.fendavel.tools.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelADParameterRequestUtils {
    /**
     * 获取渠道广告配置信息
     */
    public static String getChannelADInfo(Context context){
        String result="";
        try {
            String data= getMetaInfData(context,"META-INF/LeLanADConfig.json");
            JSONObject jsonObject=new JSONObject(data);
            result= jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }
    /**
     * 获取assets配置信息
     */
    public static String getAssetsProperties(Context context){
        String result="";
        Properties properties= new Properties();
        try {
            InputStream config=context.getAssets().open("u8_developer_config.properties");
            try {
                properties.load(config);
            } finally {
                config.close();
            }
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("TaldaLia_Channel",properties.getProperty("TaldaLia_Channel"));
            jsonObject.put("TaldaLia_Sub_Channel",properties.getProperty("TaldaLia_Sub_Channel"));
            jsonObject.put("TaldaLia_Channel_Dealer_id",properties.getProperty("TaldaLia_Channel_Dealer_id"));
            jsonObject.put("TaldaLia_Channel_Dealer",properties.getProperty("TaldaLia_Channel_Dealer"));
            result=jsonObject.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String getMetaInfData(Context context,String metaInfId){
        ZipFile zipfile = null;
        String result ="";
        StringBuffer data = new StringBuffer();
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            String appFile = ai.sourceDir;
            zipfile = new ZipFile(appFile);
            Enumeration<?> e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) e.nextElement();
                String name = ze.getName();
                if (name.equals(metaInfId)) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(zipfile.getInputStream(ze),
                                    "utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                    reader.close();
                    result= data.toString();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }
}
