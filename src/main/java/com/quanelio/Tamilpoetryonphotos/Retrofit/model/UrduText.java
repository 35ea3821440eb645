/*
 * Gson wrapper that holds the poetry payload; ApiResponse nests it under "Tamil Text".
 */
package com.quanelio.Tamilpoetryonphotos.Retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrduText {

		/**
		 * The inner payload arrives under the JSON key "tamilText" and is mapped to UrduText_.
		 */
		@SerializedName("tamilText")
		@Expose
		private UrduText_ urduText;

		/**
		 * 
		 * @return
		 *     The urduText
		 */
		public UrduText_ getUrduText() {
			return urduText;
		}

		/**
		 * 
		 * @param urduText
		 *     The urduText
		 */
		public void setUrduText(UrduText_ urduText) {
			this.urduText = urduText;
		}
		
}
