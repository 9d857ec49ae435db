/*
 * Shows download tasks in one list with two sections. updateDownloadTasks skips the app's own game
 * code and splits the input: tasks in state 1 go to a second section, and all other tasks go to a
 * first section that comes before it. getItem maps a flat list position into the first list and
 * then the second. Holder.updateView draws a section header on the first row of each section. Row
 * clicks look up the task again by position and pass it to AppManagerCenter. The cancel link
 * stores delTask and opens a dialog, and doPositiveClick with that dialog's tag cancels the stored
 * task.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.DownloadTask;
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.FileUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.activity.RootActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DownloadMgrAdapter extends BaseAdapter{
	private final static String TAG_DEL_DOWNLOAD = "del_load";
	private Context ctx;
	private RootActivity activity;
	private LayoutInflater layoutInflater;
	/**
	 * Tasks in any state other than 1; they fill positions 0 to size-1.
	 */
	private ArrayList<DownloadTask> loadingTasks;
	/**
	 * Tasks in state 1; they start at position loadingTasks.size().
	 */
	private ArrayList<DownloadTask> loadedTasks;
	private String pauseStr;
	private String waitingStr;
	/**
	 * Set by the cancel click and read by the dialog text and doPositiveClick. It is cleared after
	 * the download is cancelled.
	 */
	private DownloadTask delTask;
	public DownloadMgrAdapter(RootActivity activity) {
		this.activity = activity;
		// The application context is used for inflating and for strings. The activity is kept only
		// to show the delete dialog.
		this.ctx = activity.getApplicationContext();
		loadingTasks = new ArrayList<DownloadTask>();
		loadedTasks = new ArrayList<DownloadTask>();
		layoutInflater = LayoutInflater.from(ctx);
		pauseStr = ctx.getString(R.string.load_pause);
		waitingStr = ctx.getString(R.string.load_waiting);
	}
	
	@Override
	public int getCount() {
		return loadingTasks.size() + loadedTasks.size();
	}
	
	@Override
	public DownloadTask getItem(int position) {
		int loadingSize = loadingTasks.size();
		
		DownloadTask task =  null;
		// Example: with 2 loading and 3 loaded tasks, position 1 gives loadingTasks[1], position 3
		// gives loadedTasks[1], and position 5 falls past both lists and returns null.
		if(position < loadingSize) {
			task = loadingTasks.get(position);
		} else{
			position = position - loadingSize;
			if(position >= 0 && position < loadedTasks.size()) {
				task = loadedTasks.get(position);
			}
		}

		return task;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null) {
			// The view is inflated without a parent, and each new row view gets its own Holder
			// stored as its tag.
			convertView = layoutInflater.inflate(R.layout.item_download, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.updateView(position);
		return convertView;
	}
	
	public void updateDownloadTasks(ArrayList<DownloadTask> tasks) {
		loadingTasks.clear();
		loadedTasks.clear();
		// Null or empty input leaves both lists empty, and the list is told before the return.
		if(tasks == null || 0 == tasks.size()) {
			notifyDataSetChanged();
			return;
		}
		for(DownloadTask task : tasks) {
			// Every task must have a non-null loadGame, because its gameCode is read here before
			// any other check.
			if(FileUtils.CFG_GAMECODE_SELF_CAMECODE.equals(task.loadGame.gameCode))
				continue;
			
			if(1 == task.gameDownloadState) {
				loadedTasks.add(task);
			} else {
				loadingTasks.add(task);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Moves the first loading task whose package name matches to the end of the loaded section. If
	 * no task matches, the list is not refreshed.
	 */
	public void taskLoadingSuccess(String pkgName) {
		DownloadTask task = null;
		for(DownloadTask dTask : loadingTasks) {
			if(dTask.loadGame.gamePkgName.equals(pkgName)) {
				task = dTask;
				// Removing from the list inside the for-each loop works only because the loop
				// breaks right away. Going on with the loop would throw
				// ConcurrentModificationException.
				loadingTasks.remove(dTask);
				break;
			}
		}
		
		if(task != null) {
			loadedTasks.add(task);
			notifyDataSetChanged();
		}
	}
	
	private void showDelDownloadDlg(){
		if(delTask == null){
			return;
		}
		TextJDialog textJDialog = TextJDialog.newInstance(
				activity.getString(R.string.del_task_title),
				activity.getString(R.string.del_task_tip, delTask.loadGame.gameName),
				activity.getString(R.string.ok), activity.getString(R.string.cancel));
		// The dialog is tagged TAG_DEL_DOWNLOAD so that doPositiveClick can tell its confirmation
		// apart from other dialogs.
		activity.showDialog(textJDialog,TAG_DEL_DOWNLOAD);
	}
	
	public void doPositiveClick(String tag,Object postion) {
		if(delTask == null){
			return;
		}
		if(TAG_DEL_DOWNLOAD.equals(tag)){
			AppManagerCenter.cancelDownload(delTask.loadGame);
			// Clearing delTask makes a repeated positive click do nothing.
			delTask = null;
		}
	}
	
	private class Holder {
		public RelativeLayout titleRL;
		public TextView titleTV;
		public Button titleBtn;
		public ImageView gameIV;
		public TextView gameNameTV;
		public TextView loadInfoTV;
		public Button loadBtn;
		public TextView cancelTV;
		public ProgressBar loadPorgressBar;
		
		public Holder(View convertView) {
			titleRL = convertView.findViewById(R.id.title_rl);
			titleTV = convertView.findViewById(R.id.title_tv);
			titleBtn = convertView.findViewById(R.id.title_btn);
			gameIV = convertView.findViewById(R.id.game_iv);
			gameIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the GameBean that updateView sets for the row now shown.
					GameBean bean = (GameBean) v.getTag();
					if(bean != null){
						UIUtils.gotoGameDetail(bean.gameCode, bean.gamePkgName, bean.gameName, "downloadList");
					}
				}
			});
			gameNameTV = convertView.findViewById(R.id.game_name_tv);
			loadInfoTV = convertView.findViewById(R.id.loadstate_tv);
			loadBtn = convertView.findViewById(R.id.load_btn);
			loadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the row position. It is turned back into a task through
					// getItem at click time, so the task comes from the lists as they are then.
					int position = (Integer) v.getTag();
					onClickLoadBtn(position);
				}
			});
			cancelTV = convertView.findViewById(R.id.cancel_tv);
			cancelTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// delTask must be set before the dialog opens, because the dialog message and
					// the later confirmation both read it.
					delTask = getItem(position);
					if(delTask == null){
						return;
					}
					showDelDownloadDlg();
				}
			});
			loadPorgressBar = convertView.findViewById(R.id.progress_bar);
		}
		
		private void onClickLoadBtn(int position) {
			DownloadTask task = getItem(position);
			if(task == null) {
				return;
			}
			int state = task.gameDownloadState;
			// These branches mirror the button labels in updateView. State 1 starts the game when
			// the app is installed and installs it otherwise. States 0 and 3 pause. Any other
			// state resumes.
			if(1 == state) {
				GameBean bean = task.loadGame;
				int appState = AppManagerCenter.getGameAppState(bean.gamePkgName, bean.gameCode, bean.gameVersionCode);
				if(AppManagerCenter.APP_STATE_INSTALLED == appState) {
					UIUtils.startGame(task.loadGame);
				} else {
					AppManagerCenter.installGameApk(task.loadGame);
				}
			} else if(0 == state 
					|| 3 == state) {
				AppManagerCenter.pauseDownload(task.loadGame, true);
			} else{
				AppManagerCenter.startDownload(task.loadGame);
			}
		}
		
		public void updateView(int position) {
			DownloadTask task = getItem(position);
			if(task == null) {
				return;
			}
			GameBean bean = task.loadGame;
			gameIV.setTag(bean);
			int loadingSize = loadingTasks.size();
			int loadedSize = loadedTasks.size();
			// Row views are recycled, so every branch sets the header visibility. Example with 2
			// loading tasks: position 0 shows the loading header with count 2 and the all-continue
			// button, position 2 shows the loaded header with the button hidden, and all other
			// rows hide the header.
			if(position < loadingSize) {
				if(position == 0) {
					titleRL.setVisibility(View.VISIBLE);
					titleTV.setText(ctx.getString(R.string.loading_games, loadingSize));
					titleBtn.setVisibility(View.VISIBLE);
					
					// The listener is set again on each bind of row 0. A recycled view that later
					// shows the loaded header keeps the listener, but its button is invisible
					// there.
					titleBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							AppManagerCenter.continueAllDownload(true);
						}
					});
				} else {
					titleRL.setVisibility(View.GONE);
				}
				loadInfoTV.setText(getLoadingInfo(task));
				loadPorgressBar.setProgress(task.progress);
			} else {
				if(loadingSize == position) {
					titleRL.setVisibility(View.VISIBLE);
					titleTV.setText(ctx.getString(R.string.loaded_games, loadedSize));
				
					titleBtn.setVisibility(View.INVISIBLE);
				} else {
					titleRL.setVisibility(View.GONE);
				}
				// Rows in the second section always show a full progress bar.
				loadPorgressBar.setProgress(100);
			}
			gameNameTV.setText(bean.gameName);
			if(bean.gameIconSmall != null && !bean.gameIconSmall.isEmpty())
				Picasso.with(ctx).load(bean.gameIconSmall).placeholder(R.drawable.default_icon1).into(gameIV);
			else {
				// Cancelling any pending load stops an earlier row's icon from arriving into this
				// recycled view after the default icon is set.
				Picasso.with(ctx).cancelRequest(gameIV);
				gameIV.setImageResource(R.drawable.default_icon1);
			}
			

			// The cancel text, color and button background are reset on each bind. A recycled row
			// may still carry the delete styling from a state-1 task.
			cancelTV.setTag(position);
			cancelTV.setText(R.string.cancel);
			cancelTV.setTextColor(ctx.getResources().getColor(R.color.cmmn_black));
			loadBtn.setBackgroundResource(R.drawable.btn_orange_solid_rect48);
			// These labels must stay in step with the branches in onClickLoadBtn. State 1 checks
			// the install state to choose between start and install, 0 shows the waiting label, 3
			// shows pause, and any other state shows continue.
			if(1 == task.gameDownloadState) {
				int state = AppManagerCenter.getGameAppState(bean.gamePkgName, bean.gameCode, bean.gameVersionCode);
				if(AppManagerCenter.APP_STATE_INSTALLED == state) {
					loadBtn.setText(R.string.start);
					loadBtn.setBackgroundResource(R.drawable.btn_blue_solid_rect48);
					loadInfoTV.setText(R.string.installed);
				} else {
					loadBtn.setText(R.string.install);
					loadInfoTV.setText(R.string.load_done);
				}
				cancelTV.setText(R.string.del_task);
				cancelTV.setTextColor(Color.parseColor("#FF2C2C"));
			} else if(0 == task.gameDownloadState) {
				loadBtn.setText(R.string.load_waiting);
			} else if(3 == task.gameDownloadState) {
				loadBtn.setText(R.string.pause);
			} else{
				loadBtn.setText(R.string.continue_load);
			}
			loadBtn.setTag(position);
			
		}
		
		private String getLoadingInfo(DownloadTask task) {
			StringBuilder builder = new StringBuilder();
			// State 0 gives the waiting text. State 3 gives speed and loaded/total size, for
			// example "120kb/s   3/10". Any other state gives the pause text.
			if(0 == task.gameDownloadState) {
				builder.append(waitingStr);
			} else if(3 == task.gameDownloadState) {
				builder.append(task.getNetSpeed()).append("kb/s").append("   ").append(task.getLoadMSize()).append("/").append(task.getTotalMSize());
			} else{
				builder.append(pauseStr);
			}
			return builder.toString();
		}
	}

	/**
	 * Drops the activity reference. After this call the delete dialog must not be shown.
	 */
	public void release() {
		activity = null;
	}

}
