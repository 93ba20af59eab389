package app.db.schema;

import S9.f_2;
import S9.k_2;

import com.zalvira.music.database.entity.BaseModelInfo;
import com.zalvira.music.database.entity.jellyfin.AlbumArtistsItemInfo;
import com.zalvira.music.database.entity.jellyfin.AlbumsItemInfo;
import com.zalvira.music.database.entity.jellyfin.ArtistsItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.GenresItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.MyFavoritesItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.PlaylistsItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.SongsItemEntityInfo;
import com.zalvira.music.database.entity.local.AlbumArtistConfigModelInfo;
import com.zalvira.music.database.entity.local.AlbumConfigModelInfo;
import com.zalvira.music.database.entity.local.ArtistConfigModelInfo;
import com.zalvira.music.database.entity.local.AudioModelInfo;
import com.zalvira.music.database.entity.local.CueFileInfo;
import com.zalvira.music.database.entity.local.MetaFileModelInfo;
import com.zalvira.music.database.entity.local.MetaMediaInfoEntityInfo;
import com.zalvira.music.database.entity.local.SmbFavEntityInfo;

/**
 * Defines the database schema: every entity with its properties, ids, flags and indexes.
 */
public class EntityModels {
    /**
     * Each define method opens one entity with c(name), adds its properties and ends with c(). The
     * e pair is the entity id and uid. The f pair repeats the id and uid of the property with the
     * highest id, here coverAudioPath (9, 1738534535262794938L). A new property here would take id
     * 10 with a new uid, and this f pair would move to it.
     */
    public static void defineAlbumArtistConfig(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("AlbumArtistConfigModel");
        entityBuilder.e(1, 7659169600353971757L).f(9, 1738534535262794938L);
        entityBuilder.d(1);

        // Every entity starts with its long key at property id 1. This is the only property in
        // each entity that carries flag 1.
        entityBuilder.g("id", 6)
        .d(1, 2410522331845356150L)
        .c(1);

        // Properties 1 to 7 (id through create_by) repeat BaseModel's names, type codes and ids in
        // the same order. Only the uids differ, so each entity keeps its own copies.
        entityBuilder.g("enable", 1)
        .d(2, 567445479008115020L);

        entityBuilder.g("remark", 9)
        .d(3, 6279519251744314099L);

        entityBuilder.g("created_at", 6)
        .d(4, 4170710601219219734L);

        entityBuilder.g("updated_at", 6)
        .d(5, 7636512363054207840L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 3092239171721829512L);

        entityBuilder.g("create_by", 6)
        .d(7, 7535487267419019782L);

        // name is the only indexed property here: flag 2048 plus index id 1 with its own uid.
        // Index ids are numbered across all entities, not per entity. That is why
        // AlbumConfigModel's and ArtistConfigModel's name indexes take 2 and 3.
        entityBuilder.g("name", 9)
        .d(8, 2772050620252649108L)
        .c(2048)
        .e(1, 6846674948982581394L);

        entityBuilder.g("coverAudioPath", 9)
        .d(9, 1738534535262794938L);

        entityBuilder.c();
    }

    public static void defineAlbumArtistsItem(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("AlbumArtistsItem");
        // Entity id 12. The f pair repeats namespace (27), which is both the last declared and the
        // highest-numbered property.
        entityBuilder.e(12, 1021901030248676956L).f(27, 9146927322815795949L);
        entityBuilder.d(1);

        // objId is the key. The string property named "id" at 5 has neither flag 1 nor an index.
        entityBuilder.g("objId", 6)
        .d(1, 8912775421569316323L)
        .c(1);

        entityBuilder.g("name", 9)
        .d(2, 8592483052744342311L);

        entityBuilder.g("originalTitle", 9)
        .d(3, 1889604849193825540L);

        entityBuilder.g("serverId", 9)
        .d(4, 8988277283069092637L);

        entityBuilder.g("id", 9)
        .d(5, 8794730667077710382L);

        entityBuilder.g("etag", 9)
        .d(6, 4623347926054889960L);

        entityBuilder.g("container", 9)
        .d(7, 4612108563308586276L);

        entityBuilder.g("sortName", 9)
        .d(8, 3611744967483914278L);

        entityBuilder.g("forcedSortName", 9)
        .d(9, 5903406084820860590L);

        entityBuilder.g("path", 9)
        .d(10, 820509200689906146L);

        // size, bitrate, productionYear and the four count fields are the only properties here
        // with flag 2. The same seven carry it in every item entity.
        entityBuilder.g("size", 6)
        .d(11, 3413765286161214733L)
        .c(2);

        entityBuilder.g("fileName", 9)
        .d(12, 5302371708845225767L);

        entityBuilder.g("bitrate", 5)
        .d(13, 3888391110312209507L)
        .c(2);

        entityBuilder.g("productionYear", 5)
        .d(14, 4106696593496905560L)
        .c(2);

        entityBuilder.g("type", 9)
        .d(15, 7049837372722737348L);

        entityBuilder.g("status", 9)
        .d(16, 3849526484228278267L);

        entityBuilder.g("album", 9)
        .d(17, 9147035103821461179L);

        entityBuilder.g("collectionType", 9)
        .d(18, 980806870879764203L);

        entityBuilder.g("displayOrder", 9)
        .d(19, 4861126997772092487L);

        entityBuilder.g("albumId", 9)
        .d(20, 2264329785371388956L);

        entityBuilder.g("albumArtist", 9)
        .d(21, 2338654795103028026L);

        entityBuilder.g("seasonName", 9)
        .d(22, 3755196057631554888L);

        entityBuilder.g("partCount", 5)
        .d(23, 918904264248114347L)
        .c(2);

        entityBuilder.g("seriesCount", 5)
        .d(24, 8689419901872622372L)
        .c(2);

        entityBuilder.g("albumCount", 5)
        .d(25, 7357141635781616055L)
        .c(2);

        entityBuilder.g("songCount", 5)
        .d(26, 4151427782391233644L)
        .c(2);

        // namespace is the only indexed property, with index id 9.
        entityBuilder.g("namespace", 9)
        .d(27, 9146927322815795949L)
        .c(2048)
        .e(9, 4717416029769563192L);

        entityBuilder.c();
    }

    public static void defineAlbumConfig(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("AlbumConfigModel");
        // Entity id 2, with the same nine-property layout as AlbumArtistConfigModel. Its name
        // index is id 2.
        entityBuilder.e(2, 1180213541327905746L).f(9, 8795549237558852542L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 3306730332088965644L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 4809004030197399894L);

        entityBuilder.g("remark", 9)
        .d(3, 5820561346080511957L);

        entityBuilder.g("created_at", 6)
        .d(4, 4072696417081693688L);

        entityBuilder.g("updated_at", 6)
        .d(5, 5160617193131390828L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 97428414903434101L);

        entityBuilder.g("create_by", 6)
        .d(7, 1496439419766749824L);

        entityBuilder.g("name", 9)
        .d(8, 5908276937791887166L)
        .c(2048)
        .e(2, 3969725900061559789L);

        entityBuilder.g("coverAudioPath", 9)
        .d(9, 8795549237558852542L);

        entityBuilder.c();
    }

    public static void defineAlbumsItem(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("AlbumsItem");
        // Entity id 13, with the same 27-property layout as AlbumArtistsItem. Ids 1 to 26 name the
        // same fields, and the namespace index is id 10.
        entityBuilder.e(13, 7303787621020395830L).f(27, 910576672066676787L);
        entityBuilder.d(1);

        entityBuilder.g("objId", 6)
        .d(1, 5195381598530826724L)
        .c(1);

        entityBuilder.g("name", 9)
        .d(2, 4650657718386646677L);

        entityBuilder.g("originalTitle", 9)
        .d(3, 6304906197104553814L);

        entityBuilder.g("serverId", 9)
        .d(4, 2594091857366725401L);

        entityBuilder.g("id", 9)
        .d(5, 1781952777055568739L);

        entityBuilder.g("etag", 9)
        .d(6, 4047412281341546188L);

        entityBuilder.g("container", 9)
        .d(7, 3958376565920370829L);

        entityBuilder.g("sortName", 9)
        .d(8, 4947153367128743328L);

        entityBuilder.g("forcedSortName", 9)
        .d(9, 8050019358582604200L);

        entityBuilder.g("path", 9)
        .d(10, 8887481727278482316L);

        entityBuilder.g("size", 6)
        .d(11, 6384348139071149888L)
        .c(2);

        entityBuilder.g("fileName", 9)
        .d(12, 116106829177739933L);

        entityBuilder.g("bitrate", 5)
        .d(13, 7208069778023927607L)
        .c(2);

        entityBuilder.g("productionYear", 5)
        .d(14, 2509009125530762249L)
        .c(2);

        entityBuilder.g("type", 9)
        .d(15, 7936273761214228255L);

        entityBuilder.g("status", 9)
        .d(16, 8096711773113376698L);

        entityBuilder.g("album", 9)
        .d(17, 3689295495827164310L);

        entityBuilder.g("collectionType", 9)
        .d(18, 8340396309997923275L);

        entityBuilder.g("displayOrder", 9)
        .d(19, 2587815640343662172L);

        entityBuilder.g("albumId", 9)
        .d(20, 7559823053382758094L);

        entityBuilder.g("albumArtist", 9)
        .d(21, 9119088310669322088L);

        entityBuilder.g("seasonName", 9)
        .d(22, 1906107200895254427L);

        entityBuilder.g("partCount", 5)
        .d(23, 2236040114422812851L)
        .c(2);

        entityBuilder.g("seriesCount", 5)
        .d(24, 6311495361748447711L)
        .c(2);

        entityBuilder.g("albumCount", 5)
        .d(25, 144038388073285812L)
        .c(2);

        entityBuilder.g("songCount", 5)
        .d(26, 1306327499721767345L)
        .c(2);

        entityBuilder.g("namespace", 9)
        .d(27, 910576672066676787L)
        .c(2048)
        .e(10, 2318715746566727255L);

        entityBuilder.c();
    }

    public static void defineArtistConfig(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("ArtistConfigModel");
        // Entity id 3, with the same nine-property layout as the other config models. Its name
        // index is id 3.
        entityBuilder.e(3, 1897852591801897755L).f(9, 4377056382548959306L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 3102395075270907971L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 783579060536699806L);

        entityBuilder.g("remark", 9)
        .d(3, 1664944516576018698L);

        entityBuilder.g("created_at", 6)
        .d(4, 8901956086065580979L);

        entityBuilder.g("updated_at", 6)
        .d(5, 3508927721944529208L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 2983426556259947138L);

        entityBuilder.g("create_by", 6)
        .d(7, 8476094569836191965L);

        entityBuilder.g("name", 9)
        .d(8, 6417311135011188650L)
        .c(2048)
        .e(3, 7181339177856425048L);

        entityBuilder.g("coverAudioPath", 9)
        .d(9, 4377056382548959306L);

        entityBuilder.c();
    }

    public static void defineArtistsItem(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("ArtistsItem");
        // Entity id 14, with the common 27-property item layout. The namespace index is id 11.
        entityBuilder.e(14, 594036654961200591L).f(27, 2695763192726087469L);
        entityBuilder.d(1);

        entityBuilder.g("objId", 6)
        .d(1, 216581980186284234L)
        .c(1);

        entityBuilder.g("name", 9)
        .d(2, 6295185820672469683L);

        entityBuilder.g("originalTitle", 9)
        .d(3, 1040443513030698261L);

        entityBuilder.g("serverId", 9)
        .d(4, 9160573486862608689L);

        entityBuilder.g("id", 9)
        .d(5, 2781365462618301987L);

        entityBuilder.g("etag", 9)
        .d(6, 2484519967605584746L);

        entityBuilder.g("container", 9)
        .d(7, 6635650395511441516L);

        entityBuilder.g("sortName", 9)
        .d(8, 2918178567784020776L);

        entityBuilder.g("forcedSortName", 9)
        .d(9, 8776242546697752589L);

        entityBuilder.g("path", 9)
        .d(10, 2172744740653530954L);

        entityBuilder.g("size", 6)
        .d(11, 734088268750354664L)
        .c(2);

        entityBuilder.g("fileName", 9)
        .d(12, 1722334132325218415L);

        entityBuilder.g("bitrate", 5)
        .d(13, 6152073235787773101L)
        .c(2);

        entityBuilder.g("productionYear", 5)
        .d(14, 3946802058739679499L)
        .c(2);

        entityBuilder.g("type", 9)
        .d(15, 6083815429688697166L);

        entityBuilder.g("status", 9)
        .d(16, 2663195381422520534L);

        entityBuilder.g("album", 9)
        .d(17, 4575115325411548633L);

        entityBuilder.g("collectionType", 9)
        .d(18, 3874195556731771098L);

        entityBuilder.g("displayOrder", 9)
        .d(19, 6580766495744216104L);

        entityBuilder.g("albumId", 9)
        .d(20, 3732644426985994425L);

        entityBuilder.g("albumArtist", 9)
        .d(21, 7861079086620450870L);

        entityBuilder.g("seasonName", 9)
        .d(22, 8221315816003725568L);

        entityBuilder.g("partCount", 5)
        .d(23, 9037455893943137166L)
        .c(2);

        entityBuilder.g("seriesCount", 5)
        .d(24, 8082691738163046665L)
        .c(2);

        entityBuilder.g("albumCount", 5)
        .d(25, 9123165997112978045L)
        .c(2);

        entityBuilder.g("songCount", 5)
        .d(26, 6092909829971490078L)
        .c(2);

        entityBuilder.g("namespace", 9)
        .d(27, 2695763192726087469L)
        .c(2048)
        .e(11, 370219829942514865L);

        entityBuilder.c();
    }

    public static void defineAudioModel(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("AudioModel");
        // Entity id 4. The f pair points at metaEncoding (11), the last and highest property.
        entityBuilder.e(4, 4579719833679143604L).f(11, 3414557456302405893L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 7272824165593347151L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 6777953784646537415L);

        entityBuilder.g("remark", 9)
        .d(3, 7000149174600056215L);

        entityBuilder.g("created_at", 6)
        .d(4, 8583649887655808060L);

        entityBuilder.g("updated_at", 6)
        .d(5, 6330236876381051102L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 2685168815641451351L);

        entityBuilder.g("create_by", 6)
        .d(7, 2212394452142562469L);

        // uri is the indexed field of this entity, with index id 4 and flag 2048.
        entityBuilder.g("uri", 9)
        .d(8, 543500219560747751L)
        .c(2048)
        .e(4, 2832582346930624554L);

        entityBuilder.g("lrcEncoding", 9)
        .d(9, 5810039812519838733L);

        entityBuilder.g("lrcUri", 9)
        .d(10, 7632419555839216016L);

        entityBuilder.g("metaEncoding", 9)
        .d(11, 3414557456302405893L);

        entityBuilder.c();
    }

    public static void defineBaseModel(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("BaseModel");
        // Entity id 5. It holds only the seven properties the config, audio, cue, meta and share
        // entities repeat. The f pair points at create_by (7), and this entity has no index.
        entityBuilder.e(5, 3746302465958730370L).f(7, 553291038347053512L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 8436450173457163157L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 2484335901525828284L);

        entityBuilder.g("remark", 9)
        .d(3, 5965059653353013448L);

        entityBuilder.g("created_at", 6)
        .d(4, 512207910577859816L);

        entityBuilder.g("updated_at", 6)
        .d(5, 5927378715348274852L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 6966148844134219299L);

        entityBuilder.g("create_by", 6)
        .d(7, 553291038347053512L);

        entityBuilder.c();
    }

    public static void defineCueFile(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("CueFile");
        // Entity id 6. The f pair points at expired_at (9).
        entityBuilder.e(6, 5624819886619595035L).f(9, 3335048935172057159L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 3519751130727450666L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 4901394154628158309L);

        entityBuilder.g("remark", 9)
        .d(3, 2267977285593580921L);

        entityBuilder.g("created_at", 6)
        .d(4, 5473778459786228666L);

        entityBuilder.g("updated_at", 6)
        .d(5, 4057917814503405089L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 4032075482240970658L);

        entityBuilder.g("create_by", 6)
        .d(7, 5244575004832641805L);

        // Flag 2080 is 2048 + 32, one more bit than the 2048 on most indexed fields. The same 2080
        // appears only on MetaMediaInfo.uri and SmbFav.name. This index is id 5.
        entityBuilder.g("path", 9)
        .d(8, 8517950925254952651L)
        .c(2080)
        .e(5, 2185991909274739121L);

        entityBuilder.g("expired_at", 6)
        .d(9, 3335048935172057159L);

        entityBuilder.c();
    }

    public static void defineGenresItem(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("GenresItem");
        // Entity id 15, with the common 27-property item layout. The namespace index is id 12.
        entityBuilder.e(15, 761888569184889374L).f(27, 8576581194607773473L);
        entityBuilder.d(1);

        entityBuilder.g("objId", 6)
        .d(1, 2072247457016401959L)
        .c(1);

        entityBuilder.g("name", 9)
        .d(2, 8301862678867006394L);

        entityBuilder.g("originalTitle", 9)
        .d(3, 1835724545271958883L);

        entityBuilder.g("serverId", 9)
        .d(4, 4238464749513087831L);

        entityBuilder.g("id", 9)
        .d(5, 4307835505075513623L);

        entityBuilder.g("etag", 9)
        .d(6, 2704915576105837447L);

        entityBuilder.g("container", 9)
        .d(7, 3840871693432464470L);

        entityBuilder.g("sortName", 9)
        .d(8, 1696898113560417320L);

        entityBuilder.g("forcedSortName", 9)
        .d(9, 1186101325365338423L);

        entityBuilder.g("path", 9)
        .d(10, 4859642657012146382L);

        entityBuilder.g("size", 6)
        .d(11, 8559443850821235733L)
        .c(2);

        entityBuilder.g("fileName", 9)
        .d(12, 7125173706441409540L);

        entityBuilder.g("bitrate", 5)
        .d(13, 3210038503925440916L)
        .c(2);

        entityBuilder.g("productionYear", 5)
        .d(14, 4576361871274502221L)
        .c(2);

        entityBuilder.g("type", 9)
        .d(15, 6012928600373418565L);

        entityBuilder.g("status", 9)
        .d(16, 8125669061898797432L);

        entityBuilder.g("album", 9)
        .d(17, 7418027376484821944L);

        entityBuilder.g("collectionType", 9)
        .d(18, 6092601369462250775L);

        entityBuilder.g("displayOrder", 9)
        .d(19, 2354981056768248317L);

        entityBuilder.g("albumId", 9)
        .d(20, 7955202878586004146L);

        entityBuilder.g("albumArtist", 9)
        .d(21, 9219556019615859553L);

        entityBuilder.g("seasonName", 9)
        .d(22, 3787984660843572545L);

        entityBuilder.g("partCount", 5)
        .d(23, 4426792529620034500L)
        .c(2);

        entityBuilder.g("seriesCount", 5)
        .d(24, 419723445703448684L)
        .c(2);

        entityBuilder.g("albumCount", 5)
        .d(25, 4875149066477284720L)
        .c(2);

        entityBuilder.g("songCount", 5)
        .d(26, 8860142496928810501L)
        .c(2);

        entityBuilder.g("namespace", 9)
        .d(27, 8576581194607773473L)
        .c(2048)
        .e(12, 5802395355044020922L);

        entityBuilder.c();
    }

    public static void defineMetaFileModel(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("MetaFileModel");
        // Entity id 7. filePath is both the indexed field (index 6) and the highest property. That
        // is why the f pair and filePath share id 8 and uid 4275051201592767177L.
        entityBuilder.e(7, 6574888900148623460L).f(8, 4275051201592767177L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 6903729138050633003L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 8499240680966557236L);

        entityBuilder.g("remark", 9)
        .d(3, 7515799927351680687L);

        entityBuilder.g("created_at", 6)
        .d(4, 3143066774420560006L);

        entityBuilder.g("updated_at", 6)
        .d(5, 6831724962230018402L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 5674552874931761428L);

        entityBuilder.g("create_by", 6)
        .d(7, 8169492389804314320L);

        entityBuilder.g("filePath", 9)
        .d(8, 4275051201592767177L)
        .c(2048)
        .e(6, 4704441110768637436L);

        entityBuilder.c();
    }

    public static void defineMetaMediaInfo(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("MetaMediaInfo");
        // Entity id 8, with 34 properties. The f pair points at expired_at (34).
        entityBuilder.e(8, 7827702498325832649L).f(34, 2937765684962223453L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 2457475139370413491L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 6140188628331798557L);

        entityBuilder.g("remark", 9)
        .d(3, 7606380230166291042L);

        entityBuilder.g("created_at", 6)
        .d(4, 4032319797793414915L);

        entityBuilder.g("updated_at", 6)
        .d(5, 8364372403822804082L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 6886511057650392543L);

        entityBuilder.g("create_by", 6)
        .d(7, 8956921809669237511L);

        // uri uses the 2080 flag like CueFile.path, with index id 7.
        entityBuilder.g("uri", 9)
        .d(8, 5326760191342601976L)
        .c(2080)
        .e(7, 900011428685281908L);

        entityBuilder.g("name", 9)
        .d(9, 2351875085650555279L);

        // The numeric fields here carry no flag 2, unlike the size and count fields of the item
        // entities.
        entityBuilder.g("startLocationMilli", 6)
        .d(10, 7367352418273372821L);

        entityBuilder.g("length", 6)
        .d(11, 4263612084424801338L);

        entityBuilder.g("size", 6)
        .d(12, 1124710333938206804L);

        entityBuilder.g("comment", 9)
        .d(13, 6507993365586674769L);

        entityBuilder.g("album", 9)
        .d(14, 3854411084181143368L);

        entityBuilder.g("artist", 9)
        .d(15, 2350894175501220769L);

        entityBuilder.g("style", 9)
        .d(16, 396694282926426104L);

        entityBuilder.g("year", 9)
        .d(17, 684716985019296357L);

        entityBuilder.g("bitRate", 6)
        .d(18, 629611932000749448L);

        entityBuilder.g("sampleRate", 6)
        .d(19, 4910497354606908382L);

        entityBuilder.g("sampleSize", 5)
        .d(20, 8933630039852915607L);

        entityBuilder.g("channel", 5)
        .d(21, 5840722220317155003L);

        entityBuilder.g("quality", 5)
        .d(22, 3033460649476140069L);

        entityBuilder.g("path", 9)
        .d(23, 9205485699909296155L);

        entityBuilder.g("codecInfo", 9)
        .d(24, 2875892721191019389L);

        entityBuilder.g("trackNo", 5)
        .d(25, 7339096783980982524L);

        entityBuilder.g("diskNo", 5)
        .d(26, 6918052003367240477L);

        entityBuilder.g("flags", 5)
        .d(27, 6735287941108949605L);

        entityBuilder.g("index", 5)
        .d(28, 1508279630090036107L);

        entityBuilder.g("audiotype", 5)
        .d(29, 1867766514932605561L);

        entityBuilder.g("cuename", 9)
        .d(30, 7659178918528434837L);

        entityBuilder.g("saFormat", 5)
        .d(31, 5782330501548443880L);

        entityBuilder.g("isMmqEncoding", 5)
        .d(32, 7902214853001168092L);

        entityBuilder.g("albumArtist", 9)
        .d(33, 8796555349507170224L);

        entityBuilder.g("expired_at", 6)
        .d(34, 2937765684962223453L);

        entityBuilder.c();
    }

    public static void defineMyFavoritesItem(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("MyFavoritesItem");
        // Entity id 16, with the common 27-property item layout. The namespace index is id 13.
        entityBuilder.e(16, 2480661380339597879L).f(27, 1202497819324766799L);
        entityBuilder.d(1);

        entityBuilder.g("objId", 6)
        .d(1, 4631786099087722223L)
        .c(1);

        entityBuilder.g("name", 9)
        .d(2, 3840533084771602586L);

        entityBuilder.g("originalTitle", 9)
        .d(3, 3873986833721565492L);

        entityBuilder.g("serverId", 9)
        .d(4, 9215730603675659122L);

        entityBuilder.g("id", 9)
        .d(5, 4258956330618202622L);

        entityBuilder.g("etag", 9)
        .d(6, 492357446772069844L);

        entityBuilder.g("container", 9)
        .d(7, 8519287861580472767L);

        entityBuilder.g("sortName", 9)
        .d(8, 1211995991523199758L);

        entityBuilder.g("forcedSortName", 9)
        .d(9, 2562895958280597554L);

        entityBuilder.g("path", 9)
        .d(10, 4005781517828173583L);

        entityBuilder.g("size", 6)
        .d(11, 5881119873008207849L)
        .c(2);

        entityBuilder.g("fileName", 9)
        .d(12, 6127117596709052391L);

        entityBuilder.g("bitrate", 5)
        .d(13, 638682997066059808L)
        .c(2);

        entityBuilder.g("productionYear", 5)
        .d(14, 4380670965973961422L)
        .c(2);

        entityBuilder.g("type", 9)
        .d(15, 2143076553651371207L);

        entityBuilder.g("status", 9)
        .d(16, 2720132304624363227L);

        entityBuilder.g("album", 9)
        .d(17, 8713623681729613628L);

        entityBuilder.g("collectionType", 9)
        .d(18, 7562157979826138442L);

        entityBuilder.g("displayOrder", 9)
        .d(19, 7470063505295132324L);

        entityBuilder.g("albumId", 9)
        .d(20, 4426103872638837971L);

        entityBuilder.g("albumArtist", 9)
        .d(21, 1325883148689398223L);

        entityBuilder.g("seasonName", 9)
        .d(22, 7871257586622888656L);

        entityBuilder.g("partCount", 5)
        .d(23, 3627666389902526197L)
        .c(2);

        entityBuilder.g("seriesCount", 5)
        .d(24, 7678226809045036989L)
        .c(2);

        entityBuilder.g("albumCount", 5)
        .d(25, 6032289908613043464L)
        .c(2);

        entityBuilder.g("songCount", 5)
        .d(26, 1029504760542068087L)
        .c(2);

        entityBuilder.g("namespace", 9)
        .d(27, 1202497819324766799L)
        .c(2048)
        .e(13, 1769020114155735959L);

        entityBuilder.c();
    }

    public static void definePlaylistsItem(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("PlaylistsItem");
        // Entity id 17. childCount is added at 27, which moves namespace to 28. So the f pair here
        // points at 28, and the namespace index is id 14.
        entityBuilder.e(17, 1514678050776277660L).f(28, 6424341432586653390L);
        entityBuilder.d(1);

        entityBuilder.g("objId", 6)
        .d(1, 5128000233719838667L)
        .c(1);

        entityBuilder.g("name", 9)
        .d(2, 2905665674311889820L);

        entityBuilder.g("originalTitle", 9)
        .d(3, 4335461636273227332L);

        entityBuilder.g("serverId", 9)
        .d(4, 422076805479114254L);

        entityBuilder.g("id", 9)
        .d(5, 559778033220233227L);

        entityBuilder.g("etag", 9)
        .d(6, 1679156469201710835L);

        entityBuilder.g("container", 9)
        .d(7, 6009511398163619326L);

        entityBuilder.g("sortName", 9)
        .d(8, 3966944595162404070L);

        entityBuilder.g("forcedSortName", 9)
        .d(9, 5070970486848711563L);

        entityBuilder.g("path", 9)
        .d(10, 4372080342369672484L);

        entityBuilder.g("size", 6)
        .d(11, 8594054944796295767L)
        .c(2);

        entityBuilder.g("fileName", 9)
        .d(12, 3123901710657847293L);

        entityBuilder.g("bitrate", 5)
        .d(13, 4888031412835523062L)
        .c(2);

        entityBuilder.g("productionYear", 5)
        .d(14, 1641808293082651234L)
        .c(2);

        entityBuilder.g("type", 9)
        .d(15, 1548906099164974904L);

        entityBuilder.g("status", 9)
        .d(16, 7968511643473098776L);

        entityBuilder.g("album", 9)
        .d(17, 8878872054838089929L);

        entityBuilder.g("collectionType", 9)
        .d(18, 5559866435563530927L);

        entityBuilder.g("displayOrder", 9)
        .d(19, 8520743772673635623L);

        entityBuilder.g("albumId", 9)
        .d(20, 9090711599894073766L);

        entityBuilder.g("albumArtist", 9)
        .d(21, 7286551833339820297L);

        entityBuilder.g("seasonName", 9)
        .d(22, 9190495912534797742L);

        entityBuilder.g("partCount", 5)
        .d(23, 1181539932256098043L)
        .c(2);

        entityBuilder.g("seriesCount", 5)
        .d(24, 5395998435050064448L)
        .c(2);

        entityBuilder.g("albumCount", 5)
        .d(25, 1519106875522676955L)
        .c(2);

        entityBuilder.g("songCount", 5)
        .d(26, 5700992381283552233L)
        .c(2);

        entityBuilder.g("childCount", 5)
        .d(27, 7521045604406321830L)
        .c(2);

        entityBuilder.g("namespace", 9)
        .d(28, 6424341432586653390L)
        .c(2048)
        .e(14, 430842177390889299L);

        entityBuilder.c();
    }

    public static void defineSmbFav(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("SmbFav");
        // Entity id 9. The f pair points at port (14).
        entityBuilder.e(9, 5558141666947381795L).f(14, 652941692162930421L);
        entityBuilder.d(1);

        entityBuilder.g("id", 6)
        .d(1, 6113716871235900600L)
        .c(1);

        entityBuilder.g("enable", 1)
        .d(2, 9030821789101929740L);

        entityBuilder.g("remark", 9)
        .d(3, 1787910322033206565L);

        entityBuilder.g("created_at", 6)
        .d(4, 7929472730812678802L);

        entityBuilder.g("updated_at", 6)
        .d(5, 6029230524355036628L);

        entityBuilder.g("deleted_at", 6)
        .d(6, 2781859382545102921L);

        entityBuilder.g("create_by", 6)
        .d(7, 886755017804328767L);

        // name uses the 2080 flag, with index id 8.
        entityBuilder.g("name", 9)
        .d(8, 1267476626702223104L)
        .c(2080)
        .e(8, 4969363107530297065L);

        entityBuilder.g("ipAddress", 9)
        .d(9, 8152884457484729345L);

        entityBuilder.g("username", 9)
        .d(10, 7670272186405857262L);

        entityBuilder.g("password", 9)
        .d(11, 4495100029194671782L);

        entityBuilder.g("domain", 9)
        .d(12, 4669218041185573798L);

        entityBuilder.g("path", 9)
        .d(13, 867263521993144705L);

        entityBuilder.g("port", 9)
        .d(14, 652941692162930421L);

        entityBuilder.c();
    }

    public static void defineSongsItem(k_2 modelBuilder) {
        k_2.a_2 entityBuilder=modelBuilder.c("SongsItem");
        // Entity id 18, the highest entity id, which buildSchemaBytes repeats. The f pair points
        // at userData (28, 8705528367232838848L), not at namespace. This shows f follows the
        // highest property id, not declaration order.
        entityBuilder.e(18, 1210857289320955625L).f(28, 8705528367232838848L);
        entityBuilder.d(1);

        entityBuilder.g("objId", 6)
        .d(1, 3822618112076630613L)
        .c(1);

        entityBuilder.g("name", 9)
        .d(2, 942321904628284401L);

        entityBuilder.g("originalTitle", 9)
        .d(3, 6625977605201618177L);

        entityBuilder.g("serverId", 9)
        .d(4, 4390291026640912164L);

        entityBuilder.g("id", 9)
        .d(5, 1307527747330897110L);

        entityBuilder.g("etag", 9)
        .d(6, 2411652815150131605L);

        entityBuilder.g("container", 9)
        .d(7, 2719165377897162054L);

        entityBuilder.g("sortName", 9)
        .d(8, 1597099530160797287L);

        entityBuilder.g("forcedSortName", 9)
        .d(9, 5989339858401322911L);

        entityBuilder.g("path", 9)
        .d(10, 5846915803642908612L);

        entityBuilder.g("size", 6)
        .d(11, 4853198665150486888L)
        .c(2);

        entityBuilder.g("fileName", 9)
        .d(12, 3126673867563862604L);

        entityBuilder.g("bitrate", 5)
        .d(13, 38565230593748355L)
        .c(2);

        entityBuilder.g("productionYear", 5)
        .d(14, 8225945350536911831L)
        .c(2);

        entityBuilder.g("type", 9)
        .d(15, 7048463316522813059L);

        entityBuilder.g("status", 9)
        .d(16, 560395777570919782L);

        entityBuilder.g("album", 9)
        .d(17, 3922026348232326536L);

        entityBuilder.g("collectionType", 9)
        .d(18, 3736512122788413139L);

        entityBuilder.g("displayOrder", 9)
        .d(19, 5423527878033260148L);

        entityBuilder.g("albumId", 9)
        .d(20, 5601974651753134358L);

        entityBuilder.g("albumArtist", 9)
        .d(21, 7143870127823734014L);

        entityBuilder.g("seasonName", 9)
        .d(22, 1853155778685739732L);

        entityBuilder.g("partCount", 5)
        .d(23, 1040119028577311967L)
        .c(2);

        entityBuilder.g("seriesCount", 5)
        .d(24, 4533105585723782625L)
        .c(2);

        entityBuilder.g("albumCount", 5)
        .d(25, 8731429964003257224L)
        .c(2);

        entityBuilder.g("songCount", 5)
        .d(26, 4669238729446542971L)
        .c(2);

        // userData is declared before namespace yet has the higher id, 28. Ids, not position in
        // the chain, are what the f pair refers to.
        entityBuilder.g("userData", 9)
        .d(28, 8705528367232838848L);

        // namespace keeps id 27 here, with a uid distinct from the other items' namespace. Index
        // id 15 is the highest index id in the file, and buildSchemaBytes repeats it.
        entityBuilder.g("namespace", 9)
        .d(27, 6249946174262674765L)
        .c(2048)
        .e(15, 192618342476730512L);

        entityBuilder.c();
    }

    /**
     * Creates a builder from the schema bytes and registers every entity with it.
     */
    public static f_2 createDatabaseModel() {
        // A new builder and new bytes are made on every call. Two calls therefore do the full work
        // twice and return separate f_2 objects.
        byte[] modelBytes=buildSchemaBytes();
        f_2 dbrMemberList = new f_2(modelBytes);
        // Each of the 16 entities defined in buildSchemaBytes has its INSTANCE registered here.
        // The order is the same alphabetical order used there, so an entity added to the schema is
        // added in both places.
        dbrMemberList.o(AlbumArtistConfigModelInfo.INSTANCE);
        dbrMemberList.o(AlbumArtistsItemInfo.INSTANCE);
        dbrMemberList.o(AlbumConfigModelInfo.INSTANCE);
        dbrMemberList.o(AlbumsItemInfo.INSTANCE);
        dbrMemberList.o(ArtistConfigModelInfo.INSTANCE);
        dbrMemberList.o(ArtistsItemEntityInfo.INSTANCE);
        dbrMemberList.o(AudioModelInfo.INSTANCE);
        dbrMemberList.o(BaseModelInfo.INSTANCE);
        dbrMemberList.o(CueFileInfo.INSTANCE);
        dbrMemberList.o(GenresItemEntityInfo.INSTANCE);
        dbrMemberList.o(MetaFileModelInfo.INSTANCE);
        dbrMemberList.o(MetaMediaInfoEntityInfo.INSTANCE);
        dbrMemberList.o(MyFavoritesItemEntityInfo.INSTANCE);
        dbrMemberList.o(PlaylistsItemEntityInfo.INSTANCE);
        dbrMemberList.o(SmbFavEntityInfo.INSTANCE);
        dbrMemberList.o(SongsItemEntityInfo.INSTANCE);
        return dbrMemberList;
    }

    /**
     * Builds the binary model holding all entity definitions.
     */
    public static byte[] buildSchemaBytes() {
        k_2 modelBuilder=new k_2();
        // This pair repeats SongsItem's entity id and uid (18, 1210857289320955625L), the highest
        // entity id in this file. An entity with a higher id would replace it here.
        modelBuilder.d(18, 1210857289320955625L);
        // This pair repeats SongsItem's namespace index (15, 192618342476730512L), the highest of
        // the index ids 1 to 15 used across all entities. A new index would take 16, and this pair
        // would follow it.
        modelBuilder.e(15, 192618342476730512L);
        modelBuilder.f(0, 0L);
        // The define calls run in alphabetical order of entity name, not by entity id. It is the
        // same order as the registrations in createDatabaseModel.
        defineAlbumArtistConfig(modelBuilder);
        defineAlbumArtistsItem(modelBuilder);
        defineAlbumConfig(modelBuilder);
        defineAlbumsItem(modelBuilder);
        defineArtistConfig(modelBuilder);
        defineArtistsItem(modelBuilder);
        defineAudioModel(modelBuilder);
        defineBaseModel(modelBuilder);
        defineCueFile(modelBuilder);
        defineGenresItem(modelBuilder);
        defineMetaFileModel(modelBuilder);
        defineMetaMediaInfo(modelBuilder);
        defineMyFavoritesItem(modelBuilder);
        definePlaylistsItem(modelBuilder);
        defineSmbFav(modelBuilder);
        defineSongsItem(modelBuilder);
        // createDatabaseModel passes these bytes straight to the f_2 constructor.
        return modelBuilder.a();
    }
}
