package com.quanelio.Tamilpoetryonphotos.Retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
		/**
		 * Boxed Boolean: Gson leaves it null when the key is absent.
		 */
		@SerializedName("State")
		@Expose
		private Boolean state;
		/**
		 * The JSON key contains a space, so it can only be mapped through SerializedName, not
		 * through the field name.
		 */
		@SerializedName("Tamil Text")
		@Expose
		private UrduText tamilText;

		/**
		 * 
		 * @return
		 *     The state
		 */
		public Boolean getState() {
			return state;
		}

		/**
		 * 
		 * @param state
		 *     The State
		 */
		public void setState(Boolean state) {
			this.state = state;
		}

		/**
		 * 
		 * @return
		 *     The Tamil Text
		 */
		public UrduText getUrduText() {
			return tamilText;
		}

		/**
		 * 
		 * @param urduText
		 *     The Tamil Text
		 */
		public void setUrduText(UrduText urduText) {
			this.tamilText = urduText;
		}
		
		
}
