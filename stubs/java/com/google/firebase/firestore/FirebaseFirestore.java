// Stand-in for Cloud Firestore's FirebaseFirestore, which no registry serves here: the documents
// live in memory, keyed by "collection/document", for as long as the process does.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore
{
    private static final FirebaseFirestore s_instance = new FirebaseFirestore();

    final Map<String, Map<String, Object>> m_documents = new HashMap<>();

    public static FirebaseFirestore getInstance()
    {
        return s_instance;
    }

    public CollectionReference collection( String collectionPath )
    {
        return new CollectionReference( this, collectionPath );
    }
}
