/*
 * Gson model whose two string lists are filled only from the matching JSON keys; a key absent from
 * the response leaves its getter returning null.
 */
package com.quanelio.Tamilpoetryonphotos.Retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "tamilText" object: the quotes and the poetry texts.
 */
public class UrduText_ {

		@SerializedName("quotes")
		@Expose
		private List<String> quotes;

		@SerializedName("poetry")
		@Expose
		private List<String> poetry;

		public List<String> getQuotes() {
			return quotes;
		}

		public List<String> getPoetry() {
			return poetry;
		}
}
