// Generated per app by the data-binding compiler (not shipped in any library): the merged mapper
// that DataBindingUtil builds. It takes the app's mapper, com.cynefen.pass.DataBinderMapperImpl,
// by name, so that it is found once that mapper is in the build.
package androidx.databinding;

/**
 * MergedDataBinderMapper asks each added mapper in turn; the constructor adds only one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * The constructor is package-private, so only code in androidx.databinding creates it.
     */
    DataBinderMapperImpl() {
        addMapper("com.cynefen.pass");
    }
}
