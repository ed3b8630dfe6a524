/*
 * Holds one tracking event as a chainable builder: a topic, an action name, a map of string
 * parameters and an upload-at-once flag. Callers chain param, setModel, setFunction and the action
 * shortcuts. The upload tasks then read getTopic, getAction and toString, and toString yields only
 * the parameter map as Gson JSON. Setting "model" through either param overload also sets the
 * topic, so the two stay equal unless topic is assigned directly.
 */
package com.galbelix.store.appstore.spider.model;

import android.text.TextUtils;

import com.galbelix.store.provider.base.json.gson.GsonHolder;

import java.io.Serializable;
import java.util.HashMap;

public class SpiderBuild implements Serializable, Cloneable {

    public String topic = "";
    public String action = "unknown";
    /**
     * Both constructors replace this null with an empty map, so param can put into it without a
     * null check.
     */
    public HashMap<String, String> params = null;
    public int id = -1;

    /**
     * Defaults to uploading at once; sendDb clears it.
     */
    public boolean isInstantUp = true;

    public SpiderBuild(int id) {
        this.id = id;
        params = new HashMap<>();
    }

    public SpiderBuild() {
        this.params = new HashMap<>();
    }

    public int getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SpiderBuild select() {
        setAction("select");
        return this;
    }

    public SpiderBuild click() {
        setAction("click");
        return this;
    }

    public SpiderBuild show() {
        setAction("show");
        return this;
    }

    public SpiderBuild setAction(String action) {
        this.action = action;
        return this;
    }

    public SpiderBuild setInstantUp(boolean instantUp) {
        isInstantUp = instantUp;
        return this;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Returns null, not an empty map, so callers must check for null before reading keys.
     */
    public HashMap<String, String> getParams() {
        if (params == null || params.isEmpty())
            return null;
        return params;
    }

    public SpiderBuild setModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return this;
        }
        return param("model", model);
    }

    public SpiderBuild setFunction(String function) {
        if (TextUtils.isEmpty(function)) {
            return this;
        }
        return param("function", function);
    }

    /**
     * A pair with a null or empty key or value is dropped silently. For example, param("model",
     * "home") sets topic to "home" and stores {"model":"home"}, while param("model", "") changes
     * nothing. A repeated key overwrites the earlier value.
     */
    public SpiderBuild param(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this;
        }
        //model 的值同时作为 topic
        if ("model".equals(key)) {
            topic = value;
        }
        this.params.put(key, value);
        return this;
    }

    /**
     * Unlike the single-pair overload, values are not checked here, so a null or empty "model"
     * value in the map still becomes the topic.
     */
    public SpiderBuild param(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return this;
        }
        //model 的值同时作为 topic
        if (params.containsKey("model")) {
            topic = params.get("model");
        }
        this.params.putAll(params);
        return this;
    }

    public static SpiderBuild builder() {
        return new SpiderBuild();
    }

    public boolean isInstantUp() {
        return isInstantUp;
    }

    //不马上网络上传
    public SpiderBuild sendDb() {
        return setInstantUp(false);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Only the params JSON is returned, for example {"model":"home"}; topic and action are not
        // part of the result.
        String spiderBuildStr = GsonHolder.getGson().toJson(params);
        String log = "SpiderBuild-未加密:{topic:" + topic + "  action:" + getAction() + " SpiderBuild:" + spiderBuildStr + "}";
        return spiderBuildStr;
    }


}
