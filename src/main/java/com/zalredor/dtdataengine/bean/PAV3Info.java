/*
 * Holds a JSON document decoded by Gson from snake_case keys and lets the whole tree be passed
 * between Android components inside a Parcel. PAV3Info is the root. Its DefaultConfigDTO branches
 * into network lists (RedirectNetsDTO, IgnoreNetsDTO) and into lists of clusters and connection
 * groups, and each nested class parcels only its own fields. Every type writes its fields in
 * writeToParcel and reads them back in one fixed order, both in its Parcel constructor and in
 * readFromParcel. A change to any field or to its order must therefore be made in all three places
 * at once.
 */
package com.zalredor.dtdataengine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root bean; Gson fills the annotated public fields, and the Parcelable methods copy the same
 * fields through a Parcel.
 */
public class PAV3Info implements Parcelable {
    @SerializedName("is_authed")
    public boolean isAuthed;
    @SerializedName("user_attr")
    public String userAttr;
    @SerializedName("default_config")
    public DefaultConfigDTO defaultConfig;
    @SerializedName("local_config")
    public LocalConfigDTO localConfig;
    /**
     * A primitive, so it stays 0 when the JSON has no merge_cidr_threshold key.
     */
    @SerializedName("merge_cidr_threshold")
    public int mergeCidrThreshold;
    @SerializedName("m_auth_mode")
    public String mAuthMode;


    /**
     * Gson uses this public no-arg constructor when one exists, so field initializers run before
     * the JSON values are applied.
     */
    public PAV3Info() {
    }

    /**
     * Refills an existing instance in the same order as the protected Parcel constructor. It must
     * read exactly what writeToParcel wrote; one skipped or swapped read shifts every later field.
     */
    public void readFromParcel(Parcel parcel) {
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte is read
        // back as true.
        this.isAuthed = parcel.readByte() != 0;
        this.userAttr = parcel.readString();
        // readParcelable first reads the class name that writeParcelable stored and resolves it
        // with this loader. A child that was written as null comes back as null.
        this.defaultConfig = parcel.readParcelable(DefaultConfigDTO.class.getClassLoader());
        this.localConfig = parcel.readParcelable(LocalConfigDTO.class.getClassLoader());
        this.mergeCidrThreshold = parcel.readInt();
        this.mAuthMode = parcel.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is byte, string, parcelable, parcelable, int, string. For example, if
     * mergeCidrThreshold were read before localConfig, the int slot would be parsed as the start
     * of a parcelable and everything after it would be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isAuthed ? (byte) 1 : (byte) 0);
        dest.writeString(this.userAttr);
        // The caller's flags are passed down so that nested objects are written under the same
        // flags as this one.
        dest.writeParcelable(this.defaultConfig, flags);
        dest.writeParcelable(this.localConfig, flags);
        dest.writeInt(this.mergeCidrThreshold);
        dest.writeString(this.mAuthMode);
    }

    /**
     * CREATOR calls this to rebuild an instance; it reads the fields in the same order as
     * readFromParcel.
     */
    protected PAV3Info(Parcel in) {
        this.isAuthed = in.readByte() != 0;
        this.userAttr = in.readString();
        this.defaultConfig = in.readParcelable(DefaultConfigDTO.class.getClassLoader());
        this.localConfig = in.readParcelable(LocalConfigDTO.class.getClassLoader());
        this.mergeCidrThreshold = in.readInt();
        this.mAuthMode = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unmarshals a PAV3Info, so
     * the field must keep that name.
     */
    public static final Parcelable.Creator<PAV3Info> CREATOR = new Parcelable.Creator<PAV3Info>() {
        @Override
        public PAV3Info createFromParcel(Parcel source) {
            return new PAV3Info(source);
        }

        @Override
        public PAV3Info[] newArray(int size) {
            return new PAV3Info[size];
        }
    };

    /**
     * Has no fields, so whatever object sits under local_config maps to an empty instance. In a
     * Parcel it takes up only the class name that the parent's writeParcelable records.
     */
    public static class LocalConfigDTO implements Parcelable {

        public LocalConfigDTO() {
        }

        public void readFromParcel(Parcel parcel) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing, and the matching reads read nothing, so the parent's stream stays
         * aligned.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Consumes no bytes; the parent has already read the class name before it calls CREATOR.
         */
        protected LocalConfigDTO(Parcel in) {
        }

        public static final Parcelable.Creator<LocalConfigDTO> CREATOR = new Parcelable.Creator<LocalConfigDTO>() {
            @Override
            public LocalConfigDTO createFromParcel(Parcel source) {
                return new LocalConfigDTO(source);
            }

            @Override
            public LocalConfigDTO[] newArray(int size) {
                return new LocalConfigDTO[size];
            }
        };
    }

    /**
     * Its parcel order is redirectNets, ignoreNets, popClusters, connGroups, gaEnabled; the
     * constructor and readFromParcel follow that order.
     */
    public static class DefaultConfigDTO implements Parcelable {

        @SerializedName("redirect_nets")
        public RedirectNetsDTO redirectNets;
        @SerializedName("ignore_nets")
        public IgnoreNetsDTO ignoreNets;
        /**
         * Starts as an empty list; because Gson builds objects through the no-arg constructor,
         * JSON without pop_clusters leaves this empty rather than null.
         */
        @SerializedName("pop_clusters")
        public List<PopClustersDTO> popClusters = new ArrayList<>();
        @SerializedName("conn_groups")
        public List<ConnGroupsDTO> connGroups = new ArrayList<>();
        @SerializedName("ga_enabled")
        public boolean gaEnabled;

        public DefaultConfigDTO() {
        }

        public void readFromParcel(Parcel parcel) {
            this.redirectNets = parcel.readParcelable(RedirectNetsDTO.class.getClassLoader());
            this.ignoreNets = parcel.readParcelable(IgnoreNetsDTO.class.getClassLoader());
            // readList appends to the list it is given, so a fresh list is assigned first; reading
            // into the old one would add the parcelled entries after any it already held.
            this.popClusters = new ArrayList<>();
            // Each element is stored with its class name, and this loader lets the name resolve to
            // PopClustersDTO.
            parcel.readList(this.popClusters, PopClustersDTO.class.getClassLoader());
            this.connGroups = new ArrayList<>();
            parcel.readList(this.connGroups, ConnGroupsDTO.class.getClassLoader());
            // gaEnabled is the last value, so it is read only after both lists have consumed their
            // entries.
            this.gaEnabled = parcel.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.redirectNets, flags);
            dest.writeParcelable(this.ignoreNets, flags);
            // writeList stores the size and then each element tagged with its type; Parcelable
            // elements also carry their class name.
            dest.writeList(this.popClusters);
            dest.writeList(this.connGroups);
            dest.writeByte(this.gaEnabled ? (byte) 1 : (byte) 0);
        }

        /**
         * CREATOR's entry point; it repeats the body of readFromParcel so that both read paths
         * stay in step with writeToParcel.
         */
        protected DefaultConfigDTO(Parcel in) {
            this.redirectNets = in.readParcelable(RedirectNetsDTO.class.getClassLoader());
            this.ignoreNets = in.readParcelable(IgnoreNetsDTO.class.getClassLoader());
            this.popClusters = new ArrayList<>();
            in.readList(this.popClusters, PopClustersDTO.class.getClassLoader());
            this.connGroups = new ArrayList<>();
            in.readList(this.connGroups, ConnGroupsDTO.class.getClassLoader());
            this.gaEnabled = in.readByte() != 0;
        }

        public static final Parcelable.Creator<DefaultConfigDTO> CREATOR = new Parcelable.Creator<DefaultConfigDTO>() {
            @Override
            public DefaultConfigDTO createFromParcel(Parcel source) {
                return new DefaultConfigDTO(source);
            }

            @Override
            public DefaultConfigDTO[] newArray(int size) {
                return new DefaultConfigDTO[size];
            }
        };

        /**
         * Holds two child objects, pa_apps and acc_apps, with the same shape but separate classes;
         * each is parcelled as a nullable child.
         */
        public static class RedirectNetsDTO implements Parcelable{
            @SerializedName("pa_apps")
            public PaAppsDTO paApps;
            @SerializedName("acc_apps")
            public AccAppsDTO accApps;

            public RedirectNetsDTO() {
            }

            public void readFromParcel(Parcel parcel) {
                this.paApps = parcel.readParcelable(PaAppsDTO.class.getClassLoader());
                this.accApps = parcel.readParcelable(AccAppsDTO.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // paApps goes first because both read paths read it before accApps.
                dest.writeParcelable(this.paApps, flags);
                dest.writeParcelable(this.accApps, flags);
            }

            protected RedirectNetsDTO(Parcel in) {
                this.paApps = in.readParcelable(PaAppsDTO.class.getClassLoader());
                this.accApps = in.readParcelable(AccAppsDTO.class.getClassLoader());
            }

            public static final Parcelable.Creator<RedirectNetsDTO> CREATOR = new Parcelable.Creator<RedirectNetsDTO>() {
                @Override
                public RedirectNetsDTO createFromParcel(Parcel source) {
                    return new RedirectNetsDTO(source);
                }

                @Override
                public RedirectNetsDTO[] newArray(int size) {
                    return new RedirectNetsDTO[size];
                }
            };

            /**
             * Holds a list of domain entries and a list of IP entries; each entry has its own
             * address list and port lists.
             */
            public static class PaAppsDTO implements Parcelable{
                @SerializedName("domains")
                public List<DomainsDTO> domains = new ArrayList<>();
                @SerializedName("ips")
                public List<IpsDTO> ips = new ArrayList<>();

                public PaAppsDTO() {
                }

                public void readFromParcel(Parcel parcel) {
                    // A fresh list is assigned for the same reason as in DefaultConfigDTO:
                    // readList only appends.
                    this.domains = new ArrayList<>();
                    parcel.readList(this.domains, DomainsDTO.class.getClassLoader());
                    this.ips = new ArrayList<>();
                    parcel.readList(this.ips, IpsDTO.class.getClassLoader());
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // domains is written before ips, and both read paths follow the same order.
                    dest.writeList(this.domains);
                    dest.writeList(this.ips);
                }

                protected PaAppsDTO(Parcel in) {
                    this.domains = new ArrayList<>();
                    in.readList(this.domains, DomainsDTO.class.getClassLoader());
                    this.ips = new ArrayList<>();
                    in.readList(this.ips, IpsDTO.class.getClassLoader());
                }

                public static final Parcelable.Creator<PaAppsDTO> CREATOR = new Parcelable.Creator<PaAppsDTO>() {
                    @Override
                    public PaAppsDTO createFromParcel(Parcel source) {
                        return new PaAppsDTO(source);
                    }

                    @Override
                    public PaAppsDTO[] newArray(int size) {
                        return new PaAppsDTO[size];
                    }
                };

                /**
                 * The addresses and both port lists are held as lists of strings, not numbers.
                 */
                public static class DomainsDTO implements Parcelable{
                    @SerializedName("list")
                    public List<String> list = new ArrayList<>();
                    @SerializedName("tcp_ports")
                    public List<String> tcpPorts = new ArrayList<>();
                    @SerializedName("udp_ports")
                    public List<String> udpPorts = new ArrayList<>();

                    public DomainsDTO() {
                    }

                    /**
                     * createStringArrayList returns a new list, or null if writeStringList was
                     * given null. Unlike the Parcelable lists, these fields can therefore come
                     * back null.
                     */
                    public void readFromParcel(Parcel parcel) {
                        this.list = parcel.createStringArrayList();
                        this.tcpPorts = parcel.createStringArrayList();
                        this.udpPorts = parcel.createStringArrayList();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // writeStringList writes the size and then each string, and it writes a
                        // null list as a marker that reads back as null.
                        dest.writeStringList(this.list);
                        dest.writeStringList(this.tcpPorts);
                        dest.writeStringList(this.udpPorts);
                    }

                    protected DomainsDTO(Parcel in) {
                        this.list = in.createStringArrayList();
                        this.tcpPorts = in.createStringArrayList();
                        this.udpPorts = in.createStringArrayList();
                    }

                    public static final Parcelable.Creator<DomainsDTO> CREATOR = new Parcelable.Creator<DomainsDTO>() {
                        @Override
                        public DomainsDTO createFromParcel(Parcel source) {
                            return new DomainsDTO(source);
                        }

                        @Override
                        public DomainsDTO[] newArray(int size) {
                            return new DomainsDTO[size];
                        }
                    };
                }

                /**
                 * Same layout and parcel order as DomainsDTO: list, tcpPorts, then udpPorts.
                 */
                public static class IpsDTO implements Parcelable{
                    @SerializedName("list")
                    public List<String> list = new ArrayList<>();
                    @SerializedName("tcp_ports")
                    public List<String> tcpPorts = new ArrayList<>();
                    @SerializedName("udp_ports")
                    public List<String> udpPorts = new ArrayList<>();

                    public IpsDTO() {
                    }

                    public void readFromParcel(Parcel parcel) {
                        this.list = parcel.createStringArrayList();
                        this.tcpPorts = parcel.createStringArrayList();
                        this.udpPorts = parcel.createStringArrayList();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // All three fields are string lists, so swapping only one side of the
                        // order would move values between fields with no error.
                        dest.writeStringList(this.list);
                        dest.writeStringList(this.tcpPorts);
                        dest.writeStringList(this.udpPorts);
                    }

                    protected IpsDTO(Parcel in) {
                        this.list = in.createStringArrayList();
                        this.tcpPorts = in.createStringArrayList();
                        this.udpPorts = in.createStringArrayList();
                    }

                    public static final Parcelable.Creator<IpsDTO> CREATOR = new Parcelable.Creator<IpsDTO>() {
                        @Override
                        public IpsDTO createFromParcel(Parcel source) {
                            return new IpsDTO(source);
                        }

                        @Override
                        public IpsDTO[] newArray(int size) {
                            return new IpsDTO[size];
                        }
                    };
                }
            }

            /**
             * Mirrors PaAppsDTO but has its own nested DomainsDTO and IpsDTO. Because writeList
             * records each element's class name, elements come back as these nested types, not the
             * PaAppsDTO ones.
             */
            public static class AccAppsDTO implements Parcelable{
                @SerializedName("domains")
                public List<DomainsDTO> domains = new ArrayList<>();
                @SerializedName("ips")
                public List<IpsDTO> ips = new ArrayList<>();

                public AccAppsDTO() {
                }

                public void readFromParcel(Parcel parcel) {
                    this.domains = new ArrayList<>();
                    // Inside this class the name DomainsDTO means AccAppsDTO.DomainsDTO, so this
                    // loader and the list elements match that class.
                    parcel.readList(this.domains, DomainsDTO.class.getClassLoader());
                    this.ips = new ArrayList<>();
                    parcel.readList(this.ips, IpsDTO.class.getClassLoader());
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Same order as PaAppsDTO.writeToParcel: domains, then ips.
                    dest.writeList(this.domains);
                    dest.writeList(this.ips);
                }

                protected AccAppsDTO(Parcel in) {
                    this.domains = new ArrayList<>();
                    in.readList(this.domains, DomainsDTO.class.getClassLoader());
                    this.ips = new ArrayList<>();
                    in.readList(this.ips, IpsDTO.class.getClassLoader());
                }

                public static final Parcelable.Creator<AccAppsDTO> CREATOR = new Parcelable.Creator<AccAppsDTO>() {
                    @Override
                    public AccAppsDTO createFromParcel(Parcel source) {
                        return new AccAppsDTO(source);
                    }

                    @Override
                    public AccAppsDTO[] newArray(int size) {
                        return new AccAppsDTO[size];
                    }
                };

                /**
                 * Identical to PaAppsDTO.DomainsDTO in fields and parcel order, but a distinct
                 * type, so each can be matched with a type check or cast.
                 */
                public static class DomainsDTO implements Parcelable {
                    @SerializedName("list")
                    public List<String> list = new ArrayList<>();
                    @SerializedName("tcp_ports")
                    public List<String> tcpPorts = new ArrayList<>();
                    @SerializedName("udp_ports")
                    public List<String> udpPorts = new ArrayList<>();

                    public DomainsDTO() {
                    }

                    public void readFromParcel(Parcel parcel) {
                        this.list = parcel.createStringArrayList();
                        this.tcpPorts = parcel.createStringArrayList();
                        this.udpPorts = parcel.createStringArrayList();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeStringList(this.list);
                        dest.writeStringList(this.tcpPorts);
                        dest.writeStringList(this.udpPorts);
                    }

                    protected DomainsDTO(Parcel in) {
                        this.list = in.createStringArrayList();
                        this.tcpPorts = in.createStringArrayList();
                        this.udpPorts = in.createStringArrayList();
                    }

                    public static final Parcelable.Creator<DomainsDTO> CREATOR = new Parcelable.Creator<DomainsDTO>() {
                        @Override
                        public DomainsDTO createFromParcel(Parcel source) {
                            return new DomainsDTO(source);
                        }

                        @Override
                        public DomainsDTO[] newArray(int size) {
                            return new DomainsDTO[size];
                        }
                    };
                }

                /**
                 * Identical in layout to PaAppsDTO.IpsDTO and parcelled in the order list,
                 * tcpPorts, udpPorts.
                 */
                public static class IpsDTO implements Parcelable {
                    @SerializedName("list")
                    public List<String> list = new ArrayList<>();
                    @SerializedName("tcp_ports")
                    public List<String> tcpPorts = new ArrayList<>();
                    @SerializedName("udp_ports")
                    public List<String> udpPorts = new ArrayList<>();

                    public IpsDTO() {
                    }

                    public void readFromParcel(Parcel parcel) {
                        this.list = parcel.createStringArrayList();
                        this.tcpPorts = parcel.createStringArrayList();
                        this.udpPorts = parcel.createStringArrayList();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeStringList(this.list);
                        dest.writeStringList(this.tcpPorts);
                        dest.writeStringList(this.udpPorts);
                    }

                    protected IpsDTO(Parcel in) {
                        this.list = in.createStringArrayList();
                        this.tcpPorts = in.createStringArrayList();
                        this.udpPorts = in.createStringArrayList();
                    }

                    public static final Parcelable.Creator<IpsDTO> CREATOR = new Parcelable.Creator<IpsDTO>() {
                        @Override
                        public IpsDTO createFromParcel(Parcel source) {
                            return new IpsDTO(source);
                        }

                        @Override
                        public IpsDTO[] newArray(int size) {
                            return new IpsDTO[size];
                        }
                    };
                }
            }
        }

        /**
         * Holds two plain string lists with no nested objects; its parcel order is ips, then
         * domains.
         */
        public static class IgnoreNetsDTO implements Parcelable{
            @SerializedName("ips")
            public List<String> ips = new ArrayList<>();
            @SerializedName("domains")
            public List<String> domains = new ArrayList<>();

            public IgnoreNetsDTO() {
            }

            public void readFromParcel(Parcel parcel) {
                this.ips = parcel.createStringArrayList();
                this.domains = parcel.createStringArrayList();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Both fields are string lists. If only one side of the order were swapped, domain
                // strings would silently load into ips.
                dest.writeStringList(this.ips);
                dest.writeStringList(this.domains);
            }

            protected IgnoreNetsDTO(Parcel in) {
                this.ips = in.createStringArrayList();
                this.domains = in.createStringArrayList();
            }

            public static final Parcelable.Creator<IgnoreNetsDTO> CREATOR = new Parcelable.Creator<IgnoreNetsDTO>() {
                @Override
                public IgnoreNetsDTO createFromParcel(Parcel source) {
                    return new IgnoreNetsDTO(source);
                }

                @Override
                public IgnoreNetsDTO[] newArray(int size) {
                    return new IgnoreNetsDTO[size];
                }
            };
        }

        /**
         * A cluster with name, id, type, an integer priority and a list of servers; selected
         * exists only on the Java side.
         */
        public static class PopClustersDTO implements Parcelable {

            @SerializedName("name")
            public String name;
            @SerializedName("cluster_id")
            public String clusterId;
            @SerializedName("type")
            public String type;
            @SerializedName("priority")
            public int priority;
            @SerializedName("servers")
            public List<ServersDTO> servers = new ArrayList<>();
            public boolean selected;

            public PopClustersDTO() {
            }

            public void readFromParcel(Parcel parcel) {
                this.name = parcel.readString();
                this.clusterId = parcel.readString();
                this.type = parcel.readString();
                // priority is a primitive: it defaults to 0 when the JSON key is absent, and it
                // round-trips as an int.
                this.priority = parcel.readInt();
                this.servers = new ArrayList<>();
                // The servers list is read last, after the four scalar fields.
                parcel.readList(this.servers, ServersDTO.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.clusterId);
                dest.writeString(this.type);
                dest.writeInt(this.priority);
                // The list goes after the scalars; selected is not written.
                dest.writeList(this.servers);
            }

            protected PopClustersDTO(Parcel in) {
                this.name = in.readString();
                this.clusterId = in.readString();
                this.type = in.readString();
                this.priority = in.readInt();
                this.servers = new ArrayList<>();
                in.readList(this.servers, ServersDTO.class.getClassLoader());
            }

            public static final Parcelable.Creator<PopClustersDTO> CREATOR = new Parcelable.Creator<PopClustersDTO>() {
                @Override
                public PopClustersDTO createFromParcel(Parcel source) {
                    return new PopClustersDTO(source);
                }

                @Override
                public PopClustersDTO[] newArray(int size) {
                    return new PopClustersDTO[size];
                }
            };

            /**
             * A single server, host then region; readString returns null wherever writeString was
             * given null.
             */
            public static class ServersDTO implements Parcelable {

                @SerializedName("host")
                public String host;
                @SerializedName("region")
                public String region;

                public ServersDTO() {
                }

                public void readFromParcel(Parcel parcel) {
                    this.host = parcel.readString();
                    this.region = parcel.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.host);
                    dest.writeString(this.region);
                }

                protected ServersDTO(Parcel in) {
                    this.host = in.readString();
                    this.region = in.readString();
                }

                /**
                 * Lets readList in PopClustersDTO rebuild each server from the class name stored
                 * with it.
                 */
                public static final Parcelable.Creator<ServersDTO> CREATOR = new Parcelable.Creator<ServersDTO>() {
                    @Override
                    public ServersDTO createFromParcel(Parcel source) {
                        return new ServersDTO(source);
                    }

                    @Override
                    public ServersDTO[] newArray(int size) {
                        return new ServersDTO[size];
                    }
                };
            }
        }

        /**
         * A connection group; five fields are parcelled, and selected and defaultAuto are held
         * only in memory or in JSON.
         */
        public static class ConnGroupsDTO implements Parcelable {

            @SerializedName("group_id")
            public String groupId;
            @SerializedName("name")
            public String name;
            public boolean selected;
            public boolean defaultAuto;
            @SerializedName("region")
            public String region;
            @SerializedName("type")
            public String type;
            @SerializedName("usage")
            public int usage;

            public ConnGroupsDTO() {
            }

            public void readFromParcel(Parcel parcel) {
                this.groupId = parcel.readString();
                this.name = parcel.readString();
                this.region = parcel.readString();
                this.type = parcel.readString();
                // The reads stop at usage, so selected and defaultAuto keep their default false on
                // every instance rebuilt from a Parcel.
                this.usage = parcel.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.groupId);
                dest.writeString(this.name);
                dest.writeString(this.region);
                dest.writeString(this.type);
                // Order: groupId, name, region, type, usage. The constructor and readFromParcel
                // must keep it.
                dest.writeInt(this.usage);
            }

            protected ConnGroupsDTO(Parcel in) {
                this.groupId = in.readString();
                this.name = in.readString();
                this.region = in.readString();
                this.type = in.readString();
                this.usage = in.readInt();
            }

            /**
             * Android reads each ConnGroupsDTO element of DefaultConfigDTO.connGroups through this
             * creator.
             */
            public static final Parcelable.Creator<ConnGroupsDTO> CREATOR = new Parcelable.Creator<ConnGroupsDTO>() {
                @Override
                public ConnGroupsDTO createFromParcel(Parcel source) {
                    return new ConnGroupsDTO(source);
                }

                @Override
                public ConnGroupsDTO[] newArray(int size) {
                    return new ConnGroupsDTO[size];
                }
            };
        }
    }
}
