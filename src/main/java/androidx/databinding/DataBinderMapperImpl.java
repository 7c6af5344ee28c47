/*
 * Registers the life.readerui module's mapper, so merged lookups also reach that module's layouts.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new life.readerui.DataBinderMapperImpl());
  }
}
