/*
 * Keeps a list of entries, each pairing a source class, a result class and a transcoder.
 * findTranscoders answers how often a source type can reach a target type.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.Iterator;

public final class TranscoderRegistry {

    public static final class TranscoderEntry<Z, R> {
        public final Class<R> resultClass;
        public final Class<Z> sourceClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> cls, Class<R> cls2, ResourceTranscoder<Z, R> resourceTranscoder) {
            this.sourceClass = cls;
            this.resultClass = cls2;
            this.transcoder = resourceTranscoder;
        }
    }

    public final ArrayList transcoders = new ArrayList();

    public final synchronized ArrayList findTranscoders(Class cls, Class cls2) {
        ArrayList arrayList = new ArrayList();
        // If the source already is the target type, the list holds only the target, and registered
        // entries are not searched.
        if (cls2.isAssignableFrom(cls)) {
            arrayList.add(cls2);
            return arrayList;
        }
        Iterator it = this.transcoders.iterator();
        while (it.hasNext()) {
            TranscoderEntry transcoderEntry = (TranscoderEntry) it.next();
            // An entry matches when it accepts the source and produces a subtype of the target.
            // Each match adds cls2 again, so two matching entries give [cls2, cls2].
            if (transcoderEntry.sourceClass.isAssignableFrom(cls)) {
                if (cls2.isAssignableFrom(transcoderEntry.resultClass)) {
                    arrayList.add(cls2);
                }
            }
        }
        return arrayList;
    }
}
