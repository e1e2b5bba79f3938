/*
 * Models a paged list reply in which data holds the entries and links holds the first and next
 * page addresses as plain strings. Each Data entry carries a type and id plus an Attributes object
 * with the title, slug, counters, timestamps and a set of permission and state flags. Gson fills
 * all of these by reflection from the SerializedName keys, descending from SearchResult into
 * Links, Data and Attributes as it meets each nested JSON object. The classes only hold values and
 * make no request of their own.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.mysite.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResult {

    /**
     * Null when the reply has no links object; check it before reading first or next.
     */
    @SerializedName("links")
    private Links links;
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public Links getLinks() {
        return links;
    }

    /**
     * setData and setLinks replace the stored reference directly; no copy is made, so the list
     * stays shared with the caller.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    /**
     * A null next means the reply named no such address; the class neither builds nor checks URLs.
     */
    public static class Links {

        @SerializedName("first")
        private String first;
        @SerializedName("next")
        private String next;

        public String getFirst() {
            return first;
        }

        public String getNext() {
            return next;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setNext(String next) {
            this.next = next;
        }
    }

    /**
     * Static nested, like Links and Attributes, so Gson can create it without an enclosing
     * SearchResult.
     */
    public static class Data {

        @SerializedName("type")
        private String type;
        /**
         * Kept as a String, so an id sent as a JSON string is stored verbatim, leading zeros
         * included; Gson also accepts a bare JSON number here and stores its text.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("attributes")
        private Attributes attributes;

        public Attributes getAttributes() {
            return attributes;
        }

        public String getId() {
            return id;
        }

        @SerializedName("relationships")
        public String getType() {
            return type;
        }

        public void setAttributes(Attributes attributes) {
            this.attributes = attributes;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Primitive int and boolean fields cannot hold null: a missing or null key leaves them at
         * 0 or false, so a count of 0 and an absent count look the same to callers.
         */
        public static class Attributes {

            @SerializedName("title")
            private String title;
            @SerializedName("slug")
            private String slug;
            /**
             * Example: commentCount 12 and participantCount 3 are read straight into ints; a value
             * above 2147483647 would not fit, and Gson would fail to parse the reply.
             */
            @SerializedName("commentCount")
            private int commentCount;
            @SerializedName("participantCount")
            private int participantCount;
            /**
             * createdAt and lastPostedAt are left as the raw strings from the reply; no date
             * parsing happens here.
             */
            @SerializedName("createdAt")
            private String createdAt;
            @SerializedName("lastPostedAt")
            private String lastPostedAt;
            @SerializedName("lastPostNumber")
            private int lastPostNumber;
            @SerializedName("canReply")
            private boolean canReply;
            @SerializedName("canRename")
            private boolean canRename;
            @SerializedName("canDelete")
            private boolean canDelete;
            @SerializedName("canHide")
            private boolean canHide;
            /**
             * subscription and frontdate are Object, so Gson stores JSON null as null and any
             * other value in its generic String, Double, Boolean, list or map form.
             */
            @SerializedName("subscription")
            private Object subscription;
            /**
             * The JSON keys keep their is prefix, so the getters for these three flags come out as
             * isIsApproved, isIsLocked and isIsSticky.
             */
            @SerializedName("isApproved")
            private boolean isApproved;
            @SerializedName("isLocked")
            private boolean isLocked;
            @SerializedName("isSticky")
            private boolean isSticky;
            /**
             * front and frontpage are separate keys with separate fields; the class does not
             * relate one to the other.
             */
            @SerializedName("front")
            private boolean front;
            @SerializedName("canSticky")
            private boolean canSticky;
            @SerializedName("canLock")
            private boolean canLock;
            @SerializedName("canTag")
            private boolean canTag;
            @SerializedName("frontpage")
            private boolean frontpage;
            @SerializedName("frontdate")
            private Object frontdate;

            public int getCommentCount() {
                return commentCount;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public Object getFrontdate() {
                return frontdate;
            }

            public int getLastPostNumber() {
                return lastPostNumber;
            }

            public String getLastPostedAt() {
                return lastPostedAt;
            }

            public int getParticipantCount() {
                return participantCount;
            }

            public String getSlug() {
                return slug;
            }

            public Object getSubscription() {
                return subscription;
            }

            public String getTitle() {
                return title;
            }

            public boolean isCanDelete() {
                return canDelete;
            }

            public boolean isCanHide() {
                return canHide;
            }

            public boolean isCanLock() {
                return canLock;
            }

            public boolean isCanRename() {
                return canRename;
            }

            public boolean isCanReply() {
                return canReply;
            }

            public boolean isCanSticky() {
                return canSticky;
            }

            public boolean isCanTag() {
                return canTag;
            }

            public boolean isFront() {
                return front;
            }

            public boolean isFrontpage() {
                return frontpage;
            }

            public boolean isIsApproved() {
                return isApproved;
            }

            public boolean isIsLocked() {
                return isLocked;
            }

            public boolean isIsSticky() {
                return isSticky;
            }

            public void setCanDelete(boolean canDelete) {
                this.canDelete = canDelete;
            }

            public void setCanHide(boolean canHide) {
                this.canHide = canHide;
            }

            public void setCanLock(boolean canLock) {
                this.canLock = canLock;
            }

            public void setCanRename(boolean canRename) {
                this.canRename = canRename;
            }

            public void setCanReply(boolean canReply) {
                this.canReply = canReply;
            }

            public void setCanSticky(boolean canSticky) {
                this.canSticky = canSticky;
            }

            public void setCanTag(boolean canTag) {
                this.canTag = canTag;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setFront(boolean front) {
                this.front = front;
            }

            public void setFrontdate(Object frontdate) {
                this.frontdate = frontdate;
            }

            public void setFrontpage(boolean frontpage) {
                this.frontpage = frontpage;
            }

            /**
             * setIsApproved and the two setters after it write the same fields that the
             * isApproved, isLocked and isSticky keys fill during parsing.
             */
            public void setIsApproved(boolean isApproved) {
                this.isApproved = isApproved;
            }

            public void setIsLocked(boolean isLocked) {
                this.isLocked = isLocked;
            }

            public void setIsSticky(boolean isSticky) {
                this.isSticky = isSticky;
            }

            public void setLastPostNumber(int lastPostNumber) {
                this.lastPostNumber = lastPostNumber;
            }

            public void setLastPostedAt(String lastPostedAt) {
                this.lastPostedAt = lastPostedAt;
            }

            public void setParticipantCount(int participantCount) {
                this.participantCount = participantCount;
            }

            public void setSlug(String slug) {
                this.slug = slug;
            }

            public void setSubscription(Object subscription) {
                this.subscription = subscription;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
