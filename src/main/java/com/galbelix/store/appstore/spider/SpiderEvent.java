/*
 * Serializable holder for the device parameters sent with spider reports. The nested builder
 * collects plain values, and build() stores each non-empty one as SpiderCipher ciphertext; empty
 * or null inputs leave the field null. The plain setters store whatever they are given without
 * encrypting. The data and list fields can only be filled through those setters.
 */
package com.galbelix.store.appstore.spider;

import android.text.TextUtils;

import java.io.Serializable;

public class SpiderEvent implements Serializable, Cloneable {

    /*(string) 客户端mac地址 (已加密)*/
    private String mac;
    /*(string) wifi mac地址 (已加密)*/
    private String wifimac;
    /*(string) ip地址 (已加密)*/
    private String ip;
    /*(string) 渠道 (已加密)*/
    private String channel;
    /*(string) 唯一标识 (已加密)*/
    private String uuid;
    /*(string) 客户端包名（已加密）*/
    private String packagename;
    /*(string) 应用版本名称 (已加密)*/
    private String vname;
    /*(string) 应用版本号 (已加密)*/
    private String vcode;
    /*(string) 品牌 (已加密)*/
    private String brand;
    /*(string) 机型 (已加密)*/
    private String rommodel;
    /*(string) cpu id (已加密)*/
    private String cpuserial;
    /*(string) os版本 (已加密)*/
    private String osversion;
    /*(string) 当前设备id (已加密)*/
    private String deviceid;
    /*(string) 当前设备唯一标识 (已加密)*/
    private String dev_uuid;
    /*(string) 目前使用appstore的名称 (已加密)*/
    private String appname;
    /*(string) 此设备安装的应用列表 (已加密)*/
    private String packagelist;
    /*(string) rom版本名称 (已加密)*/
    private String romvername;
    /*(string) rom版本码 (已加密)*/
    private String romvercode;
    /*(string) 当前用户id (已加密)*/
    private String userid;
    /*(string) 厂家 (已加密)*/
    private String boxfactory;
    /*(string) sn序列号 (已加密)*/
    private String sn;
    /*(string) 蓝牙mac地址 (已加密)*/
    private String bluetoothmac;
    /*(string) os版本 (已加密) */
    private String oscode;
    /*(string) 是否有存储权限 (已加密) */
    private String is_write;
    /**
     * The builder never fills data or list; only setData and setList do. toString prints data but
     * not list.
     */
    private String data;
    private String list;

    public String getAppname() {
        return appname;
    }

    public String getBluetoothmac() {
        return bluetoothmac;
    }

    public String getBoxfactory() {
        return boxfactory;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getCpuserial() {
        return cpuserial;
    }

    /**
     * Null unless setData was called, since the builder does not touch this field.
     */
    public String getData() {
        return data;
    }

    public String getDev_uuid() {
        return dev_uuid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getIp() {
        return ip;
    }

    /**
     * SpiderManager.buildEvent passes "0", so this holds the ciphertext of "0".
     */
    public String getIs_write() {
        return is_write;
    }

    /**
     * Null unless setList was called.
     */
    public String getList() {
        return list;
    }

    public String getMac() {
        return mac;
    }

    public String getOscode() {
        return oscode;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getPackagelist() {
        return packagelist;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getRommodel() {
        return rommodel;
    }

    public String getRomvercode() {
        return romvercode;
    }

    public String getRomvername() {
        return romvername;
    }

    public String getSn() {
        return sn;
    }

    /**
     * SpiderManager.buildEvent passes an empty user id, and the builder skips empty values, so
     * this stays null for events built there.
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Holds the encrypted value of DeviceInfo.getUuid, which SpiderManager.buildEvent passes.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * SpiderManager.buildEvent fills this from the platform type number turned into a string.
     */
    public String getVcode() {
        return vcode;
    }

    /**
     * SpiderManager.buildEvent fills this from the crypto DeviceInfo's getModel().
     */
    public String getVname() {
        return vname;
    }

    public String getWifimac() {
        return wifimac;
    }

    /**
     * The setters store their argument as given, so a value set here after build() is kept as
     * plain text.
     */
    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setBluetoothmac(String bluetoothmac) {
        this.bluetoothmac = bluetoothmac;
    }

    public void setBoxfactory(String boxfactory) {
        this.boxfactory = boxfactory;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCpuserial(String cpuserial) {
        this.cpuserial = cpuserial;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDev_uuid(String dev_uuid) {
        this.dev_uuid = dev_uuid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_write(String is_write) {
        this.is_write = is_write;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOscode(String oscode) {
        this.oscode = oscode;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setPackagelist(String packagelist) {
        this.packagelist = packagelist;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setRommodel(String rommodel) {
        this.rommodel = rommodel;
    }

    public void setRomvercode(String romvercode) {
        this.romvercode = romvercode;
    }

    public void setRomvername(String romvername) {
        this.romvername = romvername;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    @Override
    public String toString() {
        // Prints fields as stored: Base64 ciphertext for values the builder filled and null for
        // skipped ones. The list field is left out.
        final StringBuilder sb = new StringBuilder("SpiderEvent{");
        sb.append("mac='").append(mac).append('\'');
        sb.append(", wifimac='").append(wifimac).append('\'');
        sb.append(", ip='").append(ip).append('\'');
        sb.append(", chanel='").append(channel).append('\'');
        sb.append(", uuid='").append(uuid).append('\'');
        sb.append(", packagename='").append(packagename).append('\'');
        sb.append(", vname='").append(vname).append('\'');
        sb.append(", vcode='").append(vcode).append('\'');
        sb.append(", brand='").append(brand).append('\'');
        sb.append(", rommodel='").append(rommodel).append('\'');
        sb.append(", cpuserial='").append(cpuserial).append('\'');
        sb.append(", osversion='").append(osversion).append('\'');
        sb.append(", deviceid='").append(deviceid).append('\'');
        sb.append(", dev_uuid='").append(dev_uuid).append('\'');
        sb.append(", appname='").append(appname).append('\'');
        sb.append(", packagelist='").append(packagelist).append('\'');
        sb.append(", romvername='").append(romvername).append('\'');
        sb.append(", romvercode='").append(romvercode).append('\'');
        sb.append(", userid='").append(userid).append('\'');
        sb.append(", boxfactory='").append(boxfactory).append('\'');
        sb.append(", sn='").append(sn).append('\'');
        sb.append(", bluetoothmac='").append(bluetoothmac).append('\'');
        sb.append(", oscode='").append(oscode).append('\'');
        sb.append(", is_write='").append(is_write).append('\'');
        sb.append(", data='").append(data).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public SpiderEvent clone() {
        SpiderEvent object = null;
        try {
            object = (SpiderEvent) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Mutable collector of plain-text values. Each with-method stores its argument and returns the
     * same builder for chaining, and nothing is encrypted until build().
     */
    public static class SpiderEventBuilder {

        private String mac;
        private String wifimac;
        private String ip;
        private String channel;
        private String uuid;
        private String packagename;
        private String vname;
        private String vcode;
        private String brand;
        private String rommodel;
        private String cpuserial;
        private String osversion;
        private String deviceid;
        private String dev_uuid;
        private String appname;
        private String packagelist;
        private String romvername;
        private String romvercode;
        private String userid;
        private String boxfactory;
        private String sn;
        private String bluetoothmac;
        private String oscode;
        private String is_write;

        /**
         * Later calls for the same field overwrite earlier ones; only the last value is used by
         * build().
         */
        public SpiderEventBuilder withAppname(String appname) {
            this.appname = appname;
            return this;
        }

        public SpiderEventBuilder withBluetoothmac(String bluetoothmac) {
            this.bluetoothmac = bluetoothmac;
            return this;
        }

        public SpiderEventBuilder withBoxfactory(String boxfactory) {
            this.boxfactory = boxfactory;
            return this;
        }

        public SpiderEventBuilder withBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public SpiderEventBuilder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public SpiderEventBuilder withCpuserial(String cpuserial) {
            this.cpuserial = cpuserial;
            return this;
        }

        /**
         * Sets dev_uuid, which SpiderManager.buildEvent fills from getDeviceId2.
         */
        public SpiderEventBuilder withDevUuid(String dev_uuid) {
            this.dev_uuid = dev_uuid;
            return this;
        }

        public SpiderEventBuilder withDeviceid(String deviceid) {
            this.deviceid = deviceid;
            return this;
        }

        public SpiderEventBuilder withIp(String ip) {
            this.ip = ip;
            return this;
        }

        /**
         * Sets is_write; build() encrypts it like every other non-empty value.
         */
        public SpiderEventBuilder withIsWrite(String is_write) {
            this.is_write = is_write;
            return this;
        }

        public SpiderEventBuilder withMac(String mac) {
            this.mac = mac;
            return this;
        }

        public SpiderEventBuilder withOscode(String oscode) {
            this.oscode = oscode;
            return this;
        }

        public SpiderEventBuilder withOsversion(String osversion) {
            this.osversion = osversion;
            return this;
        }

        public SpiderEventBuilder withPackagelist(String packagelist) {
            this.packagelist = packagelist;
            return this;
        }

        public SpiderEventBuilder withPackagename(String packagename) {
            this.packagename = packagename;
            return this;
        }

        public SpiderEventBuilder withRommodel(String rommodel) {
            this.rommodel = rommodel;
            return this;
        }

        public SpiderEventBuilder withRomvercode(String romvercode) {
            this.romvercode = romvercode;
            return this;
        }

        public SpiderEventBuilder withRomvername(String romvername) {
            this.romvername = romvername;
            return this;
        }

        public SpiderEventBuilder withSn(String sn) {
            this.sn = sn;
            return this;
        }

        public SpiderEventBuilder withUserid(String userid) {
            this.userid = userid;
            return this;
        }

        public SpiderEventBuilder withUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public SpiderEventBuilder withVcode(String vcode) {
            this.vcode = vcode;
            return this;
        }

        public SpiderEventBuilder withVname(String vname) {
            this.vname = vname;
            return this;
        }

        public SpiderEventBuilder withWifimac(String wifimac) {
            this.wifimac = wifimac;
            return this;
        }

        /**
         * Creates a fresh event and encrypts each field separately with the shared SpiderCipher. A
         * field is set only when its input is non-empty, so withUserid("") leaves userid null. All
         * steps share one try block: if an encryption throws, the remaining fields are skipped.
         * The partly filled event is returned and never null.
         */
        public SpiderEvent build() {
            SpiderEvent spiderEvent = new SpiderEvent();
            try {
                if (!TextUtils.isEmpty(mac)) spiderEvent.setMac(SpiderCipher.getInstance().encrypt(mac));
                if (!TextUtils.isEmpty(wifimac)) spiderEvent.setWifimac(SpiderCipher.getInstance().encrypt(wifimac));
                if (!TextUtils.isEmpty(ip)) spiderEvent.setIp(SpiderCipher.getInstance().encrypt(ip));
                if (!TextUtils.isEmpty(channel)) spiderEvent.setChannel(SpiderCipher.getInstance().encrypt(channel));
                if (!TextUtils.isEmpty(deviceid)) spiderEvent.setDeviceid(SpiderCipher.getInstance().encrypt(deviceid));
                if (!TextUtils.isEmpty(dev_uuid)) spiderEvent.setDev_uuid(SpiderCipher.getInstance().encrypt(dev_uuid));
                if (!TextUtils.isEmpty(uuid)) spiderEvent.setUuid(SpiderCipher.getInstance().encrypt(uuid));
                if (!TextUtils.isEmpty(packagename)) spiderEvent.setPackagename(SpiderCipher.getInstance().encrypt(packagename));
                if (!TextUtils.isEmpty(appname)) spiderEvent.setAppname(SpiderCipher.getInstance().encrypt(appname));
                if (!TextUtils.isEmpty(packagelist)) spiderEvent.setPackagelist(SpiderCipher.getInstance().encrypt(packagelist));
                if (!TextUtils.isEmpty(vname)) spiderEvent.setVname(SpiderCipher.getInstance().encrypt(vname));
                if (!TextUtils.isEmpty(vcode)) spiderEvent.setVcode(SpiderCipher.getInstance().encrypt(vcode));
                if (!TextUtils.isEmpty(romvername)) spiderEvent.setRomvername(SpiderCipher.getInstance().encrypt(romvername));
                if (!TextUtils.isEmpty(romvercode)) spiderEvent.setRomvercode(SpiderCipher.getInstance().encrypt(romvercode));
                if (!TextUtils.isEmpty(userid)) spiderEvent.setUserid(SpiderCipher.getInstance().encrypt(userid));
                if (!TextUtils.isEmpty(brand)) spiderEvent.setBrand(SpiderCipher.getInstance().encrypt(brand));
                if (!TextUtils.isEmpty(boxfactory)) spiderEvent.setBoxfactory(SpiderCipher.getInstance().encrypt(boxfactory));
                if (!TextUtils.isEmpty(rommodel)) spiderEvent.setRommodel(SpiderCipher.getInstance().encrypt(rommodel));
                if (!TextUtils.isEmpty(cpuserial)) spiderEvent.setCpuserial(SpiderCipher.getInstance().encrypt(cpuserial));
                if (!TextUtils.isEmpty(sn)) spiderEvent.setSn(SpiderCipher.getInstance().encrypt(sn));
                if (!TextUtils.isEmpty(bluetoothmac)) spiderEvent.setBluetoothmac(SpiderCipher.getInstance().encrypt(bluetoothmac));
                if (!TextUtils.isEmpty(osversion)) spiderEvent.setOsversion(SpiderCipher.getInstance().encrypt(osversion));
                if (!TextUtils.isEmpty(oscode)) spiderEvent.setOscode(SpiderCipher.getInstance().encrypt(oscode));
                if (!TextUtils.isEmpty(is_write)) spiderEvent.setIs_write(SpiderCipher.getInstance().encrypt(is_write));
                if (!TextUtils.isEmpty(uuid)) spiderEvent.setUuid(SpiderCipher.getInstance().encrypt(uuid));

            } catch (Exception ignore) {
            }

            return spiderEvent;
        }
    }
}
