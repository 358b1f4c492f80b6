/*
 * Stores and reads string values by key in the SharedPreferences file "aotosave", so simple
 * settings persist across app runs.
 */
package com.nd.cloudoffice.joblog.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

/**
 * SharedPreferences读取
 */
public class IniReader {
   public IniReader(){
	   if (Boolean.FALSE) {
		   System.out.println(Hack.class);
	   }
   } 
   //读取值
   public String getValue(Context context,String name){
	 SharedPreferences sharedPreferences=context.getSharedPreferences("aotosave", Context.MODE_APPEND);  
	 // A missing key returns "0" rather than null.
	 String str=sharedPreferences.getString(name,"0"); 
	 return str;
   }
   
   //设置值
   public void setValue(Context context,String name,String value){
	   try{
		   SharedPreferences sharedPreferences=context.getSharedPreferences("aotosave", Context.MODE_APPEND);  
		   SharedPreferences.Editor loEditor=sharedPreferences.edit();
		   loEditor.putString(name,value);
		   // commit writes synchronously on the calling thread; any exception is printed and
		   // swallowed.
		   loEditor.commit();
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
}
