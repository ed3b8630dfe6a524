/*
 * Holds a set of share and contact values: a share title and URL, privacy policy and user
 * agreement values, feedback, contact and website links, an email and contact title, and two
 * numbers. Each getter returns its field and each setter assigns it, with no checks. Unset strings
 * therefore stay null and unset numbers stay zero. ShareQRLinkResponse.ShareQRData hands one
 * instance to callers through getLinkData.
 */
package com.galbelix.store.provider.dal.net.http.entity.share;

import java.io.Serializable;

/**
 * @Description: 数据
 */

public class LinkData implements Serializable {

    /**
     * Unlike the other fields this one has package-private access. Classes in the same package can
     * read or write it directly, bypassing getDown_time and setDown_time. It is a long while
     * lightOffTime is an int.
     */
    long down_time;

    private String shareTitle;
    /**
     * Reads zero until setLightOffTime is called, so zero cannot be told apart from a value that
     * was never set.
     */
    private int lightOffTime;
    private String shareUrl;
    private String privacyPolicy;
    private String email;
    private String contact;
    private String feedbackUrl;
    private String userAgreement;
    private String contactTitle;
    private String contactUrl;
    private String websiteUrl;

    /**
     * None of the accessors in this class validate, copy or order anything. A getter returns
     * exactly the last value given to its setter, including null or an empty string.
     */
    public String getContact() {
        return contact;
    }

    public String getContactTitle() {
        return contactTitle;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public long getDown_time() {
        return down_time;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public int getLightOffTime() {
        return lightOffTime;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactTitle(String contactTitle) {
        this.contactTitle = contactTitle;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public void setDown_time(long down_time) {
        this.down_time = down_time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public void setLightOffTime(int lightOffTime) {
        this.lightOffTime = lightOffTime;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
