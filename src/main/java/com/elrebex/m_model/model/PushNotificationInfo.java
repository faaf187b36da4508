/*
 * Nested holder for a push payload: display_type and a body whose custom.info carries the type,
 * link and ids to open.
 */
package com.elrebex.m_model.model;

public class PushNotificationInfo
{
    public String display_type;
    public Body body;

    public static class Body
    {
        public String after_open;
        public Custom custom;

        public static class Custom
        {
            /**
             * Reaching info needs body and custom to be non-null first, since each level starts
             * null.
             */
            public Info info;

            public static class Info
            {
                public int type;
                public String targetUrl;
                public long welraRexId;
                public long diaryId;
                public long discussId;
                public long parentDiscussId;
                public long userId;
                public long userShareId;
            }
        }
    }
}
