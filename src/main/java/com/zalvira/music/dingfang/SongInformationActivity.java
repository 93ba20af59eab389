/*
 * Shows the metadata of one audio item on a details screen. The item comes from the AUDIOITEM
 * intent extra or, when that extra is absent, from the item SydaVik reports as playing. onCreate
 * binds the views in initUI. Then setInformation, or setNullInformation when nothing plays, runs
 * each value through a setter that turns it into display text in a public field. updateUi finally
 * copies those fields into the TextViews. The setters replace null or empty input with a
 * placeholder string and add units, and setInformation first derives a missing bit rate.
 */
package com.zalvira.music.dingfang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

/**
 * @blief 歌曲信息界面类
 * 此类中包含歌曲的各种信息类的设置和获取
 */
public class SongInformationActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key; onCreate reads it with getSerializableExtra and casts the result to
     * AudioItem, so a caller must put an AudioItem there or nothing at all.
     */
    public static final String AUDIOITEM = "AUDIOITEM";
    /**
     * Display-ready texts written only by the setters below and read by updateUi; they stay null
     * until setInformation or setNullInformation has run.
     */
    public String mSoneName;
    public String mArtist;
    public String mAlbum;
    public String mYear;
    public String mTimeLength;
    public String mBitrate;
    public String mBitdepth;
    public String mStyle;
    public String mSize;
    public String mSampleRate;
    public String mChannel;
    public String mPath;
    public String mComment;
    public String mCodec;
    public String mTrack_no;

    /**
     * Bound in initUI, which onCreate calls before any text is set; updateUi dereferences every
     * one of them.
     */
    private ImageButton mBackBtn;
    private TextView mTextView_SoneName;
    private TextView mTextView_Artist;
    private TextView mTextView_Album;
    private TextView mTextView_Year;
    private TextView mTextView_TimeLength;
    private TextView mTextView_Bitrate;
    private TextView mTextView_Bitdepth;
    private TextView mTextView_Style;
    private TextView mTextView_Size;
    private TextView mTextView_SampleRate;
    private TextView mTextView_Channel;
    private TextView mTextView_Path;
    private TextView mTextView_Comment;
    private TextView mTextView_Codec;
    private TextView mTextView_TrackNo;

    /**
     * Assigned only in getMetaInformation, so it stays null when the item comes from the intent.
     */
    private SydaVik mSydaVik;

    // 将字符串格式的时间转换为长整数型的时间长度
    private long StrTimeToLong(String strTime)
    {
        // Converts "S", "M:S" or "H:M:S" to seconds, for example "1:02:03" gives 3723. Four or
        // more parts, or a non-numeric part, give 0.
        long mRealTime = 0;
        String[] p = strTime.split(":");
        try
        {
            // An empty string still splits into one empty part, so it takes this branch, fails to
            // parse and yields 0.
            if (p.length == 1)
            {
                // Parsing uses Integer.parseInt, so a part with surrounding spaces, such as " 3",
                // also makes the whole result 0.
                mRealTime = Integer.parseInt(p[0]);
            } else if (p.length == 2)
            {
                mRealTime = Integer.parseInt(p[0]) * 60 +
                        Integer.parseInt(p[1]);
            } else if (p.length == 3)
            {
                mRealTime = Integer.parseInt(p[0]) * 60 * 60 +
                        Integer.parseInt(p[1]) * 60 +
                        Integer.parseInt(p[2]);
            }
        }catch (Exception e)
        {
            // Each branch assigns mRealTime only after all its parts have parsed, so a failure
            // leaves the value at 0 rather than a partial sum.
            HibyMusicSdk.printStackTrace(e);
        }
        return mRealTime;
    }

    //获取播放列表的当前音乐的信息类对象
    private void getMetaInformation()
    {
        //获取智能播放器的实例对象
        mSydaVik = SydaVik.getInstance();
        //获取智能播放器当前播放的音频实例
        AudioItem audioItem = mSydaVik.getCurrentPlayingItem();
        // Nothing is playing; every field shows its placeholder.
        if (audioItem == null)
        {
            //如果当前对象为空,调用设置信息为空的方法
            setNullInformation();
        } else
        {
            //如果当前对象不为空,调用设置信息的方法
            setInformation(audioItem);
        }
    }

    /**
     * Needs the layout from setContentView; every findViewById here assumes the ids exist in
     * song_information.
     */
    private void initUI()
    {
        //绑定视图UI和相关属性及设置
        SlidingFinishFrameForLToRLayout SlidingFinishLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_view);
        //给右滑视图添加滑动监听事件
        SlidingFinishLayout.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener()
        {
            @Override
            public void onSlidingFinish(boolean toRight)
            {
                // Finishes for a slide in either direction; toRight is not checked.
                finish();
            }
        });

        mTextView_SoneName = (TextView) findViewById(R.id.sone_name);
        mTextView_Artist = (TextView) findViewById(R.id.artist);
        mTextView_Album = (TextView) findViewById(R.id.album);
        mTextView_Year = (TextView) findViewById(R.id.year);
        mTextView_TimeLength = (TextView) findViewById(R.id.time_length);
        mTextView_Bitrate = (TextView) findViewById(R.id.bit_rate);
        mTextView_Bitdepth = (TextView) findViewById(R.id.bit_depth);
        mTextView_Style = (TextView) findViewById(R.id.style);
        mTextView_Size = (TextView) findViewById(R.id.size);
        mTextView_SampleRate = (TextView) findViewById(R.id.sample_rate);
        mTextView_Channel = (TextView) findViewById(R.id.channel);
        mTextView_Path = (TextView) findViewById(R.id.path);
        mTextView_Comment = (TextView) findViewById(R.id.comment);
        mTextView_Codec = (TextView) findViewById(R.id.codec);
        mTextView_TrackNo = (TextView) findViewById(R.id.trackno);

        //设置信息类标题栏标题
        TextView toolbarTitle = (TextView) findViewById(R.id.view_toolbarTitle_textView);
        toolbarTitle.setText(getResources().getString(R.string.file_information));
        //设置信息类标题栏User按钮(暂未启用)
        ImageButton ImageButton_User = (ImageButton) findViewById(R.id.button_toolbar_user);
        ImageButton_User.setVisibility(View.GONE);
        //设置信息类标题栏返回按钮的相关属性
        mBackBtn = (ImageButton) findViewById(R.id.button_toolbar_back);
        mBackBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mBackBtn.setContentDescription(getString(R.string.accessibility_back));
        // onClick matches by reference against mBackBtn, so the listener must be set on the same
        // instance stored in the field.
        mBackBtn.setOnClickListener(this);
    }

    //根据音频实例,设置UI视图中的各种文本信息
    private void setInformation(AudioItem audioItem)
    {
        // The item passed in is modified here: a zero bitRate is replaced by the computed value.
        setmSoneName(audioItem.name);
        setmArtist(audioItem.artist);
        setmAlbum(audioItem.album);
        setmYear(audioItem.year);
        // The numeric length becomes a string so setmTimeLength can parse it with Long.parseLong
        // and store the formatted text.
        setmTimeLength(audioItem.length + "");
        // setmTimeLength must run before this, because the fallback reads mTimeLength. An unknown
        // length is stored as "0" and so takes the first branch.
        if (audioItem.bitRate == 0)
        {
            //计算音频时长
            long timeLength = StrTimeToLong(mTimeLength);
            // Worked numbers: with zero length, 44100 Hz, 16-bit samples and 2 channels give
            // 1411200, shown as 1411 kbps; otherwise a 10000000-byte file over a parsed length of
            // 250 gives 320000, shown as 320 kbps.
            if(timeLength == 0)
            {
                //如果文件时长为0,属于异常文件,此时将采样位数乘以声道数再乘以采样频率后,来计算码率
                audioItem.bitRate = (audioItem.sampleRate*audioItem.sampleSize*audioItem.channel);
            }else{
                //如果时长不为0,用歌曲文件大小乘以8(每个字节有8个bit)再除以歌曲时长,来计算码率
                audioItem.bitRate = (audioItem.size*8 / timeLength);
            }
        }
        // setmBitrate parses this text with Integer.parseInt, so the stored bit rate must be
        // written as a plain integer.
        setmBitrate(audioItem.bitRate + "");
        // A sample size of 1 reads "1 bit"; 24 reads "24 bits".
        setmBitdepth(audioItem.sampleSize + "");
        setmStyle(audioItem.style);
        // Passed as the raw byte count, not as text, so the size never falls back to the
        // placeholder.
        setmSize(audioItem.size);
        setmSampleRate(audioItem.sampleRate + "");
        setmChannel(audioItem.channel + "");
        // Network and shared paths are replaced by the placeholder inside setmPath; only other
        // paths appear as stored.
        setmPath(audioItem.path);
        setmComment(audioItem.comment);
        setCodec(audioItem.codec);
        // A track number of 0 is shown as "0", since only null or empty text becomes the
        // placeholder.
        setTrackNo(audioItem.trackno + "");
    }

    //将歌曲的文本信息设置为空
    private void setNullInformation()
    {
        // Empty strings route to the same placeholders as nulls. Size 0 shows "0.0 MB".
        setmSoneName("");
        setmArtist("");
        setmAlbum("");
        setmYear("");
        setmTimeLength("");
        setmBitrate("");
        setmBitdepth("");
        setmStyle("");
        setmSize(0);
        setmSampleRate("");
        setmChannel("");
        setmPath("");
        setmComment("");
        setCodec("");
        setTrackNo("");
    }

    //将文本信息设置到UI视图中
    private void updateUi()
    {
        // Only copies the fields. setInformation or setNullInformation must run first, or the
        // views get nulls.
        mTextView_SoneName.setText(mSoneName);
        mTextView_Artist.setText(mArtist);
        mTextView_Album.setText(mAlbum);
        mTextView_Year.setText(mYear);
        mTextView_TimeLength.setText(mTimeLength);
        mTextView_Bitrate.setText(mBitrate);
        mTextView_Bitdepth.setText(mBitdepth);
        mTextView_Style.setText(mStyle);
        // mSize is never null here, because both info paths call setmSize with a number.
        mTextView_Size.setText(mSize);
        mTextView_SampleRate.setText(mSampleRate);
        mTextView_Channel.setText(mChannel);
        mTextView_Path.setText(mPath);
        mTextView_Comment.setText(mComment);
        mTextView_Codec.setText(mCodec);
        mTextView_TrackNo.setText(mTrack_no);
    }

    //视图中各项ImageButton的点击事件监听接口
    @Override
    public void onClick(View v)
    {
        //判断是否为返回按钮
        if (v == mBackBtn)
        {
            //执行Activity销毁
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before initUI, whose view lookups need this layout.
        setContentView(R.layout.song_information);
        //初始化UI视图
        initUI();
        //获取Intent中的存在的Audio音频实例对象
        AudioItem audioItem = (AudioItem) getIntent().getSerializableExtra(AUDIOITEM);
        // An item passed in the intent takes precedence over the item currently playing.
        if (audioItem != null)
        {
            //设置当前音频实例对象的相关信息到UI视图
            setInformation(audioItem);
        } else
        {
            //如果Audio音频实例对象为空,调用此方法来获取文件相关信息
            getMetaInformation();
        }
        //更新歌曲文本信息界面视图
        updateUi();
        setStatusBarHeight(findViewById(R.id.activity_root));
    }

    //设置文本信息的方法
    public void setCodec(String codec)
    {
        // Null and empty both show the no-information text; the other text setters follow the same
        // rule.
        if (codec == null)
        {
            codec = getResources().getString(R.string.no_information);
        } else if (codec.equals(""))
        {
            codec = getResources().getString(R.string.no_information);
        }
        mCodec = codec;
    }

    //设置音轨号信息
    public void setTrackNo(String track_no)
    {
        if (track_no == null)
        {
            track_no = getResources().getString(R.string.no_information);
        } else if (track_no.equals(""))
        {
            track_no = getResources().getString(R.string.no_information);
        }
        mTrack_no = track_no;
    }

    //设置专辑名称
    public void setmAlbum(String album)
    {
        // Besides null and empty, the exact text sDefaultsAlbumsName counts as no album; the match
        // is case-sensitive, so other spellings are shown as they are.
        if (album == null)
        {
            album = getResources().getString(R.string.no_information);
        } else if (album.equals("") || album.equals("sDefaultsAlbumsName"))
        {
            album = getResources().getString(R.string.no_information);
        }
        mAlbum = album;
    }

    //设置歌手类别信息
    public void setmArtist(String artist)
    {
        // The artist check mirrors setmAlbum, with sDefaultsArtistsName as the extra text mapped
        // to the placeholder.
        if (artist == null)
        {
            artist = getResources().getString(R.string.no_information);
        } else if (artist.equals("") || artist.equals("sDefaultsArtistsName"))
        {
            artist = getResources().getString(R.string.no_information);
        }
        mArtist = artist;
    }

    //设置音频采样位数
    public void setmBitdepth(String bitdepth)
    {
        // Non-empty input goes through Integer.parseInt, so it must be an integer string; only
        // exactly 1 takes the singular unit, so 0 gives "0 bits".
        if (bitdepth == null)
        {
            bitdepth = getResources().getString(R.string.no_information);
        } else if (bitdepth.equals(""))
        {
            bitdepth = getResources().getString(R.string.no_information);
        } else if (Integer.parseInt(bitdepth) == 1)
        {
            bitdepth += " bit";
        } else
        {
            bitdepth += " bits";
        }
        mBitdepth = bitdepth;
    }

    //设置音频码率信息
    public void setmBitrate(String bitrate)
    {
        if (bitrate == null)
        {
            bitrate = getResources().getString(R.string.no_information);
        } else if (bitrate.equals(""))
        {
            bitrate = getResources().getString(R.string.no_information);
        } else
        {
            // Bits per second to kbps, truncated: 320000 gives "320 kbps" and 999 gives "0 kbps".
            bitrate = Integer.parseInt(bitrate) / 1000 + " kbps";
        }
        mBitrate = bitrate;
    }

    //设置音频的通道数量
    public void setmChannel(String channel)
    {
        if (channel == null)
        {
            channel = getResources().getString(R.string.no_information);
        } else if (channel.equals(""))
        {
            channel = getResources().getString(R.string.no_information);
        }
        mChannel = channel;
    }

    //设置音频文件的备注信息
    public void setmComment(String comment)
    {
        // Unlike the other setters, a missing comment shows the unknow string rather than the
        // no-information text.
        if (comment == null)
        {
            comment = getResources().getString(R.string.unknow);
        } else if (comment.equals(""))
        {
            comment = getResources().getString(R.string.unknow);
        }
        mComment = comment;
    }

    //设置音频文件地址
    public void setmPath(String path)
    {
        // The scheme checks run on a lowercased copy and match anywhere in the path, so an
        // uppercase HTTP or HTTPS scheme is replaced by the placeholder too.
        if (path == null)
        {
            path = getResources().getString(R.string.no_information);
        } else if (path.equals(""))
        {
            path = getResources().getString(R.string.no_information);
        } else if (path.toLowerCase().contains("http://") ||
                path.toLowerCase().contains("https://") ||
                path.toLowerCase().contains("[common]smb://"))
        {
            path = getResources().getString(R.string.no_information);
        }
        mPath = path;
    }

    //设置音频采样率信息
    public void setmSampleRate(String samplerate)
    {
        if (samplerate == null)
        {
            samplerate = getResources().getString(R.string.no_information);
        } else if (samplerate.equals(""))
        {
            samplerate = getResources().getString(R.string.no_information);
        } else
        {
            // Truncated to whole kHz: 44100 gives "44 kHz" and 88200 gives "88 kHz".
            samplerate = Integer.parseInt(samplerate) / 1000 + " kHz";
        }
        mSampleRate = samplerate;
    }

    //设置音频文件大小
    public void setmSize(long size)
    {
        // Divides by 1024 × 1024 without rounding. 5242880 gives "5.0 MB", and 3000000 gives
        // "2.86102294921875 MB".
        mSize = ((double) size) / 1024.0 / 1024.0 + " MB";
    }

    //设置音频歌曲名称信息
    public void setmSoneName(String name)
    {
        if (name == null)
        {
            name = getResources().getString(R.string.no_information);
        } else if (name.equals(""))
        {
            name = getResources().getString(R.string.no_information);
        }
        mSoneName = name;
    }

    //设置音频文件的风格类型
    public void setmStyle(String style)
    {
        // sDefaultsStylesName is the extra exact text treated as no style, as in setmAlbum.
        if (style == null)
        {
            style = getResources().getString(R.string.no_information);
        } else if (style.equals("") || style.equals("sDefaultsStylesName"))
        {
            style = getResources().getString(R.string.no_information);
        }
        mStyle = style;
    }

    //设置音频的时长信息
    public void setmTimeLength(String timelength)
    {
        if (timelength == null)
        {
            // A missing length becomes "0", not a placeholder, so the bitrate fallback sees a zero
            // length.
            timelength = "0";
        } else if (timelength.equals(""))
        {
            timelength = "0";
        } else
        {
            // 将时间长度设置为HH:MM:SS格式
            timelength = MusicUtils.makeTimeString(Long.parseLong(timelength));
        }
        // Non-empty input must parse as a long; the formatted text stored here is what
        // StrTimeToLong later reads back when a bit rate has to be derived.
        mTimeLength = timelength;
    }


    //设置音频的发布日期信息
    public void setmYear(String year)
    {
        if (year == null)
        {
            year = getResources().getString(R.string.no_information);
        } else if (year.equals(""))
        {
            year = getResources().getString(R.string.no_information);
        }
        String delim = "-";
        // Runs on the placeholder as well. "2019-05-01" keeps "2019", and a placeholder containing
        // "-" would be cut at the first dash.
        String[] p = year.split(delim);
        if (p != null && p.length > 1)
        {
            //截取发布日期信息
            year = p[0];
        }
        mYear = year;
    }


}
