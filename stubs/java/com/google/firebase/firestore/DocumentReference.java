// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory
// store. set replaces the whole document, and whole numbers are stored, and so read back, as Long.
// The tasks are complete; their listeners run on the main looper, as Firestore's do.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference
{
    private final FirebaseFirestore m_firestore;
    private final String m_path;

    DocumentReference( FirebaseFirestore firestore, String path )
    {
        m_firestore = firestore;
        m_path = path;
    }

    public Task<Void> set( Map<String, Object> data )
    {
        Map<String, Object> stored = new HashMap<>();
        for( Map.Entry<String, Object> field : data.entrySet() )
        {
            Object value = field.getValue();
            if( value instanceof Integer || value instanceof Short || value instanceof Byte )
                value = ( (Number) value ).longValue();
            stored.put( field.getKey(), value );
        }
        m_firestore.m_documents.put( m_path, stored );
        return Tasks.forResult( null );
    }

    public Task<DocumentSnapshot> get()
    {
        Map<String, Object> stored = m_firestore.m_documents.get( m_path );
        return Tasks.forResult( new DocumentSnapshot( stored == null ? null : new HashMap<>( stored ) ) );
    }
}
