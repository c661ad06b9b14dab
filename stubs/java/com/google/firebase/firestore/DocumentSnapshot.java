// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document as it was read, or no
// document at all.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot
{
    private final Map<String, Object> m_data;

    DocumentSnapshot( Map<String, Object> data )
    {
        m_data = data;
    }

    public boolean exists()
    {
        return m_data != null;
    }

    public Map<String, Object> getData()
    {
        return m_data;
    }
}
