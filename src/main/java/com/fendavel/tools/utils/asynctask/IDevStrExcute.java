/*
 * Single-method callback that receives a string-to-string map on success.
 */
package com.fendavel.tools.utils.asynctask;

import java.util.Map;

public interface IDevStrExcute {
        void Successful(Map<String,String> devStrMap);
}
