/*
 * Holds three methods that have empty bodies and do nothing.
 */
package com.taldavia.yemen.settings;

public class The_data_setting {

    public void size_text_all(){

    }

    public void of_line_net(){

    }
    public void delet_all_data_oflaine(){
    }
}
