/*
 * Request body whose only serialized field asks the server for getTamilText.
 */
package com.quanelio.Tamilpoetryonphotos.Retrofit.model;

import com.google.gson.annotations.SerializedName;

public class RequestParams {

		public RequestParams() {
		}
				
		@SerializedName("action")
		private String action="getTamilText";
		
}
