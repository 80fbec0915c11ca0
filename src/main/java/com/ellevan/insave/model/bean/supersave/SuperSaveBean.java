/*
 * Holds a tree of plain values with no logic: a list of result entries, each carrying an id
 * string, size, taken_at, an audio flag, an image-candidate list and a video-version list, where
 * every candidate or version has a url, a width, a height and a signature object with expires and
 * signature. Values only move in through setters and out through getters. Nothing is validated or
 * derived, and every getter returns the stored reference as is, so any object or list that was
 * never set reads as null, not empty.
 */
package com.ellevan.insave.model.bean.supersave;

import java.util.List;

public class SuperSaveBean {

    /**
     * Null until setResult runs; setResult keeps the caller's list reference, so later changes to
     * that list show through getResult.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One result entry; its image and video lists are independent, so an entry can have either,
     * both or neither set.
     */
    public static class ResultBean {

        private boolean has_audio;
        private ImageVersions2Bean image_versions2;
        /**
         * Primitive ints default to 0 when never set, so a caller computing an aspect ratio from
         * original_width and original_height must handle a zero height.
         */
        private int original_height;
        private int original_width;
        private String pk;
        /**
         * Stored as a signed 32-bit int, so values above 2147483647 cannot be held here.
         */
        private int taken_at;
        private List<VideoVersionsBean> video_versions;

        public ImageVersions2Bean getImage_versions2() {
            return image_versions2;
        }

        public int getOriginal_height() {
            return original_height;
        }

        public int getOriginal_width() {
            return original_width;
        }

        public String getPk() {
            return pk;
        }

        public int getTaken_at() {
            return taken_at;
        }

        public List<VideoVersionsBean> getVideo_versions() {
            return video_versions;
        }

        public boolean isHas_audio() {
            return has_audio;
        }

        public void setHas_audio(boolean has_audio) {
            this.has_audio = has_audio;
        }

        public void setImage_versions2(ImageVersions2Bean image_versions2) {
            this.image_versions2 = image_versions2;
        }

        public void setOriginal_height(int original_height) {
            this.original_height = original_height;
        }

        public void setOriginal_width(int original_width) {
            this.original_width = original_width;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setTaken_at(int taken_at) {
            this.taken_at = taken_at;
        }

        public void setVideo_versions(List<VideoVersionsBean> video_versions) {
            this.video_versions = video_versions;
        }

        /**
         * Wraps only the candidates list; reaching a url takes
         * getImage_versions2().getCandidates().get(i).getUrl(), and each step before getUrl can
         * yield null.
         */
        public static class ImageVersions2Bean {
            private List<CandidatesBean> candidates;

            public List<CandidatesBean> getCandidates() {
                return candidates;
            }

            public void setCandidates(List<CandidatesBean> candidates) {
                this.candidates = candidates;
            }

            /**
             * Nothing here orders candidates, so picking the largest means comparing width times
             * height, for example 1080x1350 = 1458000 beats 640x800 = 512000.
             */
            public static class CandidatesBean {

                private int height;
                private String url;
                private UrlSignatureBean url_signature;
                private int width;

                public int getHeight() {
                    return height;
                }

                public String getUrl() {
                    return url;
                }

                public UrlSignatureBean getUrl_signature() {
                    return url_signature;
                }

                public int getWidth() {
                    return width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setUrl_signature(UrlSignatureBean url_signature) {
                    this.url_signature = url_signature;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                /**
                 * Nested in CandidatesBean and a different type from the UrlSignatureBean inside
                 * VideoVersionsBean, although both have the same two fields, so an instance of one
                 * cannot be assigned to a field of the other.
                 */
                public static class UrlSignatureBean {

                    /**
                     * A plain int that defaults to 0 when unset; nothing in this class compares it
                     * with a clock.
                     */
                    private int expires;
                    private String signature;

                    public int getExpires() {
                        return expires;
                    }

                    public String getSignature() {
                        return signature;
                    }

                    public void setExpires(int expires) {
                        this.expires = expires;
                    }

                    public void setSignature(String signature) {
                        this.signature = signature;
                    }
                }
            }
        }

        /**
         * Same url, size and signature shape as a candidate, plus an int type.
         */
        public static class VideoVersionsBean {

            private int height;
            /**
             * Kept as a raw number; no constants for its values are defined in this class.
             */
            private int type;
            private String url;
            private UrlSignatureBean url_signature;
            private int width;

            public int getHeight() {
                return height;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public UrlSignatureBean getUrl_signature() {
                return url_signature;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setUrl_signature(UrlSignatureBean url_signature) {
                this.url_signature = url_signature;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            /**
             * Separate from the candidate's UrlSignatureBean; code handling both must treat them
             * as two types.
             */
            public static class UrlSignatureBean {

                private int expires;
                private String signature;

                public int getExpires() {
                    return expires;
                }

                public String getSignature() {
                    return signature;
                }

                public void setExpires(int expires) {
                    this.expires = expires;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }
            }
        }
    }
}
