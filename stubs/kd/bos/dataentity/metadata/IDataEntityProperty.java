// Stand-in for Kingdee Cosmic's entity property: its name.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
    String getName();
}
