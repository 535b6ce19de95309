package com.fendavel.tools.utils;

public class InterrogationUtils {

    public static boolean isOppoChannel(){
        return false;
    }

}
