/*
 * Holds the single fixed URL for publishing a new shoot.
 */
package com.evtemex.aipai.http.release;

/*
 *
 * 发布约拍
 */

public class ReleaseHttp {
    public static String saveDateinfo(){
        return  "http://203.0.113.10/common/savedateinfo.ashx";//发布约拍
    }

}
