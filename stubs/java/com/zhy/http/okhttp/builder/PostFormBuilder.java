// Stand-in for okhttputils (com.zhy:okhttputils 2.6.x), which no registry serves: only the members the app calls.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST request to the URL as given: an urlencoded form, or multipart/form-data once a
 * file is added (each param a text part, each file a part whose type is guessed from its file name).
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

	private final List<MultipartBody.Part> files = new ArrayList<>();

	/** One file part per entry, all named key, each with the entry's key as its file name. */
	public PostFormBuilder files(String key, Map<String, File> files) {
		for (Map.Entry<String, File> file : files.entrySet()) {
			addFile(key, file.getKey(), file.getValue());
		}
		return this;
	}

	public PostFormBuilder addFile(String name, String filename, File file) {
		String type = URLConnection.getFileNameMap().getContentTypeFor(filename);
		MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
		files.add(MultipartBody.Part.createFormData(name, filename, RequestBody.create(mediaType, file)));
		return this;
	}

	/** Replaces the params added so far with those of the map. */
	public PostFormBuilder params(Map<String, String> params) {
		this.params = new LinkedHashMap<>(params);
		return this;
	}

	@Override
	public RequestCall build() {
		RequestBody body;
		if (files.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.add(param.getKey(), param.getValue());
			}
			body = form.build();
		} else {
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> param : params.entrySet()) {
				multipart.addFormDataPart(param.getKey(), param.getValue());
			}
			for (MultipartBody.Part file : files) {
				multipart.addPart(file);
			}
			body = multipart.build();
		}
		return new RequestCall(new Request.Builder().url(url).post(body).build());
	}
}
