// Stand-in for Cloud Firestore's CollectionReference: names a collection of the in-memory store.
package com.google.firebase.firestore;

public class CollectionReference
{
    private final FirebaseFirestore m_firestore;
    private final String m_path;

    CollectionReference( FirebaseFirestore firestore, String path )
    {
        m_firestore = firestore;
        m_path = path;
    }

    public DocumentReference document( String documentPath )
    {
        return new DocumentReference( m_firestore, m_path + "/" + documentPath );
    }
}
